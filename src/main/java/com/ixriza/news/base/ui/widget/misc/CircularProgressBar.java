/*
 * Draws one stroked arc; setMax and setProgress store their value and invalidate, and onDraw turns
 * progress into a sweep clamped to the ring.
 */
package com.ixriza.news.base.ui.widget.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as progress goes from 0 to max.
 */
public class CircularProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF bounds = new RectF();

    private int max = 100;

    private int progress;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A max of 0 or less draws nothing, which also keeps the division below from dividing by
        // zero.
        if (max <= 0) {
            return;
        }
        // A stroke is centred on its path, so the rect is inset by half the stroke width to keep
        // the whole ring inside the view.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // For example, progress 30 of max 120 gives 360*30/120 = 90 degrees, a quarter ring;
        // progress above max draws a full ring, and negative progress draws none.
        float sweep = 360f * Math.max(0, Math.min(progress, max)) / max;
        // The start angle of -90 is the top, because 0 degrees points right and angles grow
        // clockwise.
        canvas.drawArc(bounds, -90, sweep, false, paint);
    }
}
