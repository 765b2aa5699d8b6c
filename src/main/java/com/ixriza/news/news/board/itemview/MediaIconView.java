/*
 * Icon drawee whose mask colour follows the UI mode, set in night mode and cleared in other modes;
 * a null link loads as an empty URI string.
 */
package com.ixriza.news.news.board.itemview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;

public class MediaIconView extends UIModeDraweeView {
    public MediaIconView(Context context) {
        // Calls the superclass directly, so unlike the other constructors it skips the initial
        // coverVisible mask and leaves masking to onModeChanged.
        super(context);
    }

    public MediaIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if(coverVisible) {
            setMaskColor(R.color.bg_night_transparent_50);
        }
    }

    public final void setImageUrl(String link) {
        if (link == null)
            link = "";
        setImageURIMeasure(Uri.parse(link));
    }

    @Override
    public final void onModeChanged(UiMode mode) {
        super.onModeChanged(mode);
        if (mode == UiMode.NIGHT) {
            setMaskColor(R.color.bg_night_transparent_50);
        } else {
            setMaskColor(0);
        }
    }
}
