/*
 * A FrameLayout whose background can come from a theme attribute and is reloaded on each UI mode
 * change. It registers with its UiModeManager while attached to a window and unregisters when
 * detached. setBackgroundAttr both stores the attribute and applies it right away.
 */
package com.ixriza.news.base.component.uimode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeAttrs;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;
import com.ixriza.news.base.util.ThemeUtils;

public class UIModeFrameLayout extends FrameLayout implements UiModeListener {

    /**
     * Created when the field is initialised, before the constructor body runs, so it exists even
     * in the layout editor.
     */
    protected UiModeManager attacher = new UiModeManager(this);
    private UiModeAttrs attributes;

    public UIModeFrameLayout(Context context) {
        this(context, null);
    }

    public UIModeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIModeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Nothing is applied here; a background attribute read from XML is only resolved on the
        // first mode change.
        attributes = UiModeAttrs.from(this, attrs);
    }

    public void setBackgroundAttr(int res) {
        this.attributes.backgroundRes = res;
        // The id is stored even when it is zero or less, which turns off re-theming on later mode
        // changes.
        if (res > 0) {
            setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), res));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attacher.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attacher.detach(this);
    }

    @Override
    public void onModeChanged(UiMode mode) {
        if (attributes.backgroundRes > 0) {
            // Resetting to 0 first defeats setBackgroundResource's early return for an unchanged
            // id, so the drawable is reloaded under the new theme.
            setBackgroundResource(0);
            setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attributes.backgroundRes));
        }
    }
}
