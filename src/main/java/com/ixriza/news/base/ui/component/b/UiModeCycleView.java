/*
 * A PointCycleView that starts hidden and re-applies a background given as a theme attribute
 * whenever the UI mode changes. The attribute is kept in uiModeProvider, resolved against the
 * current theme when it is set and again in onModeChanged, and the view listens for mode changes
 * only while it is attached to a window.
 */
package com.ixriza.news.base.ui.component.b;

import android.content.Context;
import android.view.View;

import com.ixriza.app.framework.component.view.PointCycleView;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.UiModeAttrs;
import com.ixriza.news.base.component.uimode.UiModeListener;
import com.ixriza.news.base.component.uimode.UiModeManager;

public final class UiModeCycleView extends PointCycleView implements UiModeListener{
    private UiModeAttrs uiModeProvider;
    private UiModeManager uiModeHelper;

    public UiModeCycleView(Context context) {
        super(context);

        if(!this.isInEditMode()){
            this.uiModeHelper = new UiModeManager(this);
            // Both helpers are created only outside edit mode; in the layout editor they stay
            // null.
            this.uiModeProvider = UiModeAttrs.from(this, null);
            this.setVisibility(View.GONE);
        }
    }

    public void setContentBackgroundAttr(int res) {
        setBackgroundAttr(res);
    }

    public void setBackgroundAttr(int res) {
        uiModeProvider.backgroundRes = res;
        // res is a theme attribute that is resolved to a concrete resource through the current
        // theme; a value of 0 or less is stored but applies nothing.
        if (res > 0) this.setBackgroundResource(NewsUtils.resolveResourceId(getContext().getTheme(), res));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        uiModeHelper.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        uiModeHelper.detach(this);
    }

    @Override
    public void onModeChanged(UiMode mode) {
        if (uiModeProvider.backgroundRes > 0) {
            // Clearing first makes the next call apply the drawable even when the resolved id is
            // unchanged, because View.setBackgroundResource skips an id equal to the current one.
            setBackgroundResource(0);
            setBackgroundResource(NewsUtils.resolveResourceId(getContext().getTheme(), uiModeProvider.backgroundRes));
        }

    }
}
