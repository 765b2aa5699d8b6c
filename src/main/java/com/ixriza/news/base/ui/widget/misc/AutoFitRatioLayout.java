/*
 * Measures the frame through AspectRatioHelper when both ratio parts are positive, and like a
 * plain FrameLayout otherwise.
 */
package com.ixriza.news.base.ui.widget.misc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixriza.news.base.component.uimode.AspectRatioHelper;

/**
 * FrameLayout whose height follows its width at the ratio given by setRatio (e.g. 16:9).
 */
public class AutoFitRatioLayout extends FrameLayout {

    /**
     * Holds the ratio and, after its onMeasure, the values passed on to super.onMeasure as measure
     * specs.
     */
    private final AspectRatioHelper ratioHelper = new AspectRatioHelper(this);

    public AutoFitRatioLayout(Context context) {
        super(context);
    }

    public AutoFitRatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(int width, int height) {
        ratioHelper.ratioWidth = width;
        ratioHelper.ratioHeight = height;
        // A new ratio changes the measured size, so a layout pass is requested; any part of 0 or
        // less turns the ratio off.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioHelper.ratioWidth > 0 && ratioHelper.ratioHeight > 0) {
            ratioHelper.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // The helper's specs replace the parent's, so the children are measured against the
            // ratio-bound size.
            super.onMeasure(ratioHelper.measuredWidth, ratioHelper.measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
