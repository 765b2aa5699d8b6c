/*
 * Resolves the check box's button drawable from a theme attribute again each time the UI mode
 * changes. Outside the layout editor, the constructor creates the manager and reads the
 * attributes. Attach and detach register and unregister the box with that manager.
 */
package com.ixriza.news.base.component.uimode.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeAttrs;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;
import com.ixriza.news.base.util.ThemeUtils;

public class UIModeCheckBox extends AppCompatCheckBox implements UiModeListener {

    private UiModeManager attacher;
    private UiModeAttrs attributes;

    public UIModeCheckBox(Context context) {
        this(context, null);
    }

    public UIModeCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIModeCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor neither object is created, so attacher stays null and the window
        // callbacks below skip it.
        if (!isInEditMode()) {
            attacher = new UiModeManager(this);
            attributes = UiModeAttrs.from(this, attrs);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attacher != null) {
            attacher.attach(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attacher != null) {
            attacher.detach(this);
        }
    }

    @Override
    public final void onModeChanged(UiMode mode) {
        // The constructor does not apply buttonRes, so the button drawable is only set from the
        // theme here, on a mode change. An id of zero or less leaves the button unchanged.
        if (attributes.buttonRes > 0) {
            setButtonDrawable(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attributes.buttonRes));
        }
    }
}
