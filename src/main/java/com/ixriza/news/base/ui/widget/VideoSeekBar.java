/*
 * Seek bar that forces its progress track into a band of fixed height, centred vertically. On
 * press it stops its parent from intercepting the rest of the gesture.
 */
package com.ixriza.news.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VideoSeekBar extends AppCompatSeekBar {

    public VideoSeekBar(Context context) {
        super(context);
    }

    public VideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A value of zero or below means unset. The first draw replaces it with the minimum height.
     */
    int maxBarHeight = -1;

    public void setMaxProgressBarHeight(int maxBarHeight) {
        this.maxBarHeight = maxBarHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable progressDrawable = getProgressDrawable();
        // Only a LayerDrawable with a progress layer is resized. Any other drawable is drawn as
        // the seek bar lays it out.
        if (progressDrawable != null && progressDrawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
            Drawable progressLayer = layerDrawable.findDrawableByLayerId(android.R.id.progress);
            // The fallback is written back to the field, so later draws keep it until the setter
            // changes it.
            maxBarHeight = maxBarHeight > 0 ? maxBarHeight : getMinimumHeight();
            if (progressLayer != null) {
                // Bounds are set on every draw, before super.draw, so they replace the ones the
                // seek bar computed. The width leaves out the horizontal padding.
                // The band is centred in the height inside the vertical padding.
                int barTop = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - maxBarHeight) / 2;
                layerDrawable.setBounds(0, barTop,
                        getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), barTop + maxBarHeight);
                progressLayer.setBounds(0, barTop,
                        getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), barTop + maxBarHeight);
            }
        }
        super.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Interception is blocked only on the press. The request then lasts for the whole
            // gesture, so a scrolling parent does not take the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }
}
