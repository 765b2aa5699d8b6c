/*
 * A ConstraintLayout whose background comes from a theme attribute and is resolved again on each
 * UI mode change. Outside the layout editor, the constructor gives the view a fixed id, creates
 * its UiModeManager and reads the attribute ids. Attach and detach register and unregister it with
 * that manager, and onModeChanged reloads the background.
 */
package com.ixriza.news.base.component.uimode.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.ixriza.news.base.R;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeAttrs;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;
import com.ixriza.news.base.util.ThemeUtils;

public class UIModeConstraintLayout extends ConstraintLayout implements UiModeListener {

    protected UiModeManager attacher;
    private UiModeAttrs attributes;

    public UIModeConstraintLayout(Context context) {
        this(context, null);
    }

    public UIModeConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIModeConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            // Every instance takes its id from getViewId. A subclass that overrides that method
            // gets a different id.
            setId(getViewId());
            attacher = new UiModeManager(this);
            attributes = UiModeAttrs.from(this, attrs);
        }
    }

    public void setBackgroundAttr(int res) {
        this.attributes.backgroundRes = res;
        // The id is stored even when it is zero or less. That stops onModeChanged from re-theming,
        // but the current background stays.
        if (res > 0) {
            setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), res));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Edit mode is checked here because attacher is only created outside it.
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
    public void onModeChanged(UiMode mode) {
        if (attributes.backgroundRes > 0) {
            // View.setBackgroundResource returns early when it is given the id it already holds.
            // Resetting to 0 first makes the next call load the drawable again under the current
            // theme, even when the resolved id is the same.
            setBackgroundResource(0);
            setBackgroundResource(ThemeUtils.resolveThemeAttribute(getContext().getTheme(), attributes.backgroundRes));
        }
    }

    protected int getViewId() {
        return R.id.base_constraintLayout;
    }
}
