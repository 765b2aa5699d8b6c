/*
 * Abstract ViewGroup base whose background follows a theme attribute and is reloaded on every UI
 * mode change. The manager is created when the field is initialised. It registers the view while
 * attached and unregisters on detach. Subclasses supply the layout and can reach the manager
 * through the protected field or its getter.
 */
package com.ixriza.news.base.component.uimode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeAttrs;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;
import com.ixriza.news.base.util.ThemeUtils;

public abstract class UIModeViewGroup extends ViewGroup implements UiModeListener {
    /**
     * Created before the constructor body runs, so it exists in the layout editor too.
     */
    protected UiModeManager attacher = new UiModeManager(this);
    private UiModeAttrs attributes;

    public UIModeViewGroup(Context context) {
        this(context, null);
    }

    public UIModeViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIModeViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only ids are read; no background is resolved until setBackgroundAttr or the first mode
        // change.
        attributes = UiModeAttrs.from(this, attrs);
    }

    public void setBackgroundAttr(int res) {
        this.attributes.backgroundRes = res;
        // A value of zero or less is still stored, which disables re-theming but leaves the
        // current background.
        if (res > 0) {
            setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), res));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attacher.attach(this);
    }

    /**
     * Returns the same manager as the protected attacher field.
     */
    protected UiModeManager getUIModeAttacher() {
        return attacher;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attacher.detach(this);
    }

    @Override
    public void onModeChanged(UiMode mode) {
        if (attributes.backgroundRes > 0) {
            // Clearing to 0 first stops setBackgroundResource from skipping an id it already
            // holds, so the drawable loads again under the new theme.
            setBackgroundResource(0);
            setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attributes.backgroundRes));
        }
    }
}
