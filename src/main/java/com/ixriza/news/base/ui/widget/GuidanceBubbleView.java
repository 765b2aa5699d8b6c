/*
 * Sets up a text view as a padded bubble of white 14sp text; the setters only forward text, width
 * and gravity.
 */
package com.ixriza.news.base.ui.widget;

import android.content.Context;
import android.util.TypedValue;

import com.ixriza.news.base.component.uimode.view.UIModeTextView;

/**
 * A tip bubble: themed background (setBackgroundAttr) with a line of guidance text.
 */
public class GuidanceBubbleView extends UIModeTextView {

    public GuidanceBubbleView(Context context) {
        super(context);
        // Converts 12dp to px with the display density, so density 3 gives 36px; the cast
        // truncates fractions.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(0xFFFFFFFF);
    }

    public void setGuidanceInfo(int stringRes) {
        setText(stringRes);
    }

    public void setBubbleWidth(int px) {
        setWidth(px);
    }

    public void setTextGravity(int gravity) {
        setGravity(gravity);
    }
}
