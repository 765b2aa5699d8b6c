/*
 * Frame layout with the theme background that adds a selectable-background effect through
 * SelectableBackgroundHelper. Each drawable-related hook calls super first, then forwards the same
 * event to the helper.
 */
package com.ixriza.news.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixriza.news.base.R;
import com.ixriza.news.base.component.uimode.view.UIModeFrameLayout;
import com.ixriza.news.base.component.view.feedback.SelectableBackgroundHelper;

public class RipperLayout extends UIModeFrameLayout {

    /**
     * This initializer runs after the super constructor returns, so getContext() is valid here.
     */
    SelectableBackgroundHelper rippleHelper = new SelectableBackgroundHelper(getContext(), this);

    public RipperLayout(Context context) {
        this(context, null);
    }

    public RipperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundAttr(R.attr.uitheme_background);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        rippleHelper.updateState();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The helper's bounds follow the view's size on every resize.
        rippleHelper.setBounds(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The helper draws after super.draw, so its effect appears above the background and the
        // children.
        rippleHelper.draw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the helper's drawable lets its invalidations and scheduled animations reach
        // this view.
        return super.verifyDrawable(who) || rippleHelper.isOwnDrawable(who);
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        rippleHelper.jumpToCurrentState();
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        // The touch position is forwarded so the helper can place its effect at the finger.
        rippleHelper.setHotspot(x, y);
    }
}
