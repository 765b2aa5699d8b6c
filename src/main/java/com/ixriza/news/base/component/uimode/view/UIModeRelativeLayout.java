/*
 * A RelativeLayout that takes its background from a theme attribute and reloads it whenever the UI
 * mode changes. Outside the layout editor, the constructor creates the UiModeManager and reads the
 * attribute ids. Attach and detach register and unregister the layout with that manager.
 */
package com.ixriza.news.base.component.uimode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeAttrs;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;
import com.ixriza.news.base.util.ThemeUtils;

public class UIModeRelativeLayout extends RelativeLayout implements UiModeListener {

    private UiModeManager attacher;
    private UiModeAttrs attributes;

    public UIModeRelativeLayout(Context context) {
        this(context, null);
    }

    public UIModeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIModeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor both fields stay null, which is why the window callbacks check
        // isInEditMode.
        if (!isInEditMode()) {
            attacher = new UiModeManager(this);
            attributes = UiModeAttrs.from(this, attrs);
        }
    }

    public void setBackgroundAttr(int res) {
        this.attributes.backgroundRes = res;
        // A value of zero or less is stored, which stops re-theming, but the existing background
        // is not cleared.
        if (res > 0) {
            setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), res));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            attacher.attach(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            attacher.detach(this);
        }
    }

    @Override
    public final void onModeChanged(UiMode mode) {
        if (attributes.backgroundRes > 0) {
            // View.setBackgroundResource skips an id it already holds, so it is set to 0 first to
            // make the themed drawable load again under the new theme.
            setBackgroundResource(0);
            setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attributes.backgroundRes));
        }
    }
}
