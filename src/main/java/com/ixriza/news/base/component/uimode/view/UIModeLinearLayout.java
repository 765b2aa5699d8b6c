/*
 * A LinearLayout whose background can be bound to a theme attribute and is reloaded on every UI
 * mode change. The manager is created when the field is initialised. The view registers with it
 * while attached and unregisters on detach. setBackgroundAttr stores the attribute for later mode
 * changes and also applies it at once.
 */
package com.ixriza.news.base.component.uimode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeAttrs;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;
import com.ixriza.news.base.util.ThemeUtils;

public class UIModeLinearLayout extends LinearLayout implements UiModeListener {

    private UiModeManager attacher = new UiModeManager(this);
    private UiModeAttrs attributes;

    public UIModeLinearLayout(Context context) {
        this(context, null);
    }

    public UIModeLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIModeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the ids are read; no background is resolved until setBackgroundAttr or a mode
        // change.
        attributes = UiModeAttrs.from(this, attrs);
    }

    public void setBackgroundAttr(int res) {
        this.attributes.backgroundRes = res;
        // A value of zero or less is still stored, which disables re-theming, but the current
        // background is kept.
        if (res > 0) {
            setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), res));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is in a window, so detached views are not
        // updated.
        attacher.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attacher.detach(this);
    }

    @Override
    public final void onModeChanged(UiMode mode) {
        if (attributes.backgroundRes > 0) {
            // Clearing to 0 first forces setBackgroundResource to load the drawable again, even if
            // the resolved id did not change between themes.
            setBackgroundResource(0);
            setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attributes.backgroundRes));
        }
    }
}
