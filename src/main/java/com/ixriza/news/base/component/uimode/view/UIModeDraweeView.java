/*
 * Adds optional aspect-ratio measuring and a night flag, coverVisible, to BaseDraweeView. The flag
 * is used for views that have no themed image or background. On a mode change with neither
 * attribute set, the flag is refreshed from the manager and the view is redrawn. Otherwise the
 * base class applies the themed resources again. Measuring goes through an AspectRatioHelper, but
 * only once setFitMode or setRatioSize has created one.
 */
package com.ixriza.news.base.component.uimode.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixriza.news.base.component.uimode.AspectRatioHelper;
import com.ixriza.news.base.component.uimode.UiMode;

public class UIModeDraweeView extends BaseDraweeView {

    /**
     * Set to the manager's night state at construction (outside edit mode), and again on mode
     * changes when no themed attributes are set.
     */
    protected boolean coverVisible = false;
    private AspectRatioHelper ratioMeasurer;
    private boolean autoCover = true;

    public UIModeDraweeView(Context context) {
        this(context, null);
    }

    public UIModeDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIModeDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            coverVisible = getSuperUIModeAttacher().isNight();
        }
    }

    public void setAutoCover(boolean autoCover) {
        this.autoCover = autoCover;
    }

    public final void setRatioSize(int widthRatio) {
        // Passes the given width ratio with a fixed height ratio of 380 and width-first
        // orientation. There is no forced relayout, so the new ratio applies on the next measure
        // pass.
        setFitMode(widthRatio, 380, AspectRatioHelper.Orientation.WIDTH_FIRST, false);
    }

    public final void setFitMode(int widthRatio, int heightRatio, int orientation, boolean forceUpdate) {
        // The helper is created lazily. Until setFitMode is first called, onMeasure falls back to
        // the superclass.
        if (ratioMeasurer == null) {
            ratioMeasurer = new AspectRatioHelper(this);
        }
        AspectRatioHelper measurer = ratioMeasurer;
        // The three values are written only if at least one of them differs. Even then, a relayout
        // is requested only when forceUpdate is true.
        if (measurer.ratioWidth != widthRatio || measurer.ratioHeight != heightRatio || measurer.orientation != orientation) {
            measurer.ratioWidth = widthRatio;
            measurer.ratioHeight = heightRatio;
            measurer.orientation = orientation;
            if (forceUpdate) {
                measurer.view.requestLayout();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In the layout editor, or before any fit mode has been set, normal measurement is used.
        if (isInEditMode() || ratioMeasurer == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        ratioMeasurer.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onMeasure must report a size through setMeasuredDimension. Here the size is the one the
        // helper just computed from the two specs.
        setMeasuredDimension(ratioMeasurer.measuredWidth, ratioMeasurer.measuredHeight);
    }

    @Override
    public void onModeChanged(UiMode mode) {
        // Views with themed resources swap them instead; only the others refresh the night flag
        // and redraw.
        if (loadResizedImage()) {
            super.onModeChanged(mode);
        } else {
            coverVisible = getSuperUIModeAttacher().isNight();
            invalidate();
        }
    }

    public AspectRatioHelper getFitModeAttacher() {
        return ratioMeasurer;
    }
}
