/*
 * Draws a circular progress indicator centred in its bounds. First comes a white outer ring, then
 * one of two fills: for positive progress a pie whose light slice grows clockwise from the top
 * over a shaded remainder, and for zero or negative progress a shaded disc with the label centred
 * on it. Progress arrives through setProgress or the drawable level. Nothing is drawn once
 * progress equals maxProgress, so the indicator vanishes when loading completes. Sizes are raw
 * pixels, except that innerRadius is radius minus one dp.
 */
package com.ixriza.app.framework.imageloder.fresco;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.facebook.drawee.drawable.DrawableUtils;

public class CircularProgressDrawable extends Drawable {

    private static final String LOG_TAG           = CircularProgressDrawable.class.getName();

    private final static int    DEFAULT_SHADE_COLOR  = Color.parseColor("#80000000");
    private final static int    DEFAULT_RING_COLOR   = Color.parseColor("#DCDCDB");
    public int maxProgress = 10000;
    public int progress = 0;
    public int radius = 70;
    public String text = "GIF";
    public int textSize = 30;
    
    private int shadeColor = DEFAULT_SHADE_COLOR;
    private int ringColor = DEFAULT_RING_COLOR;
    private int strokeColor = Color.WHITE;
    private int textColor = Color.WHITE;
    private int ringWidth = 5;
    public Context context;
    public int unitPx;
    public int innerRadius;
    private Paint paint;
    private RectF arcBounds;

    public CircularProgressDrawable(Context context) {
        super();
        this.context = context;
        paint = new Paint();
        arcBounds = new RectF();
        paint.setAntiAlias(true);
        unitPx = dpToPx(this.context, 1.0F);
        // innerRadius is derived once here, so a later change to radius must also update
        // innerRadius. For example, radius 70 at 3x density gives unitPx 3 and innerRadius 67.
        innerRadius = radius - unitPx;
    }

    @Override
    public void draw(Canvas canvas) {

        // Only an exact match hides the indicator; a progress value above maxProgress still draws.
        if (progress == maxProgress) {
            return;
        }

        Rect bounds = getBounds();
        int x = bounds.centerX();
        int y = bounds.centerY();
        if (progress > 0) {
            drawBackground(canvas, x, y);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
            paint.setColor(ringColor);
            // This is the fraction of a full turn: progress 2500 of 10000 gives 90 degrees.
            float rotate = progress * 1f / maxProgress * 360;
            arcBounds.set(x - innerRadius, y - innerRadius, x + innerRadius, y + innerRadius);
            // Angle 270 is twelve o'clock in Canvas's clockwise-from-three-o'clock convention.
            // Passing true for useCenter draws a filled wedge rather than an arc outline.
            canvas.drawArc(arcBounds, 270, rotate, true, paint);
            // The shaded wedge starts where the filled one ends and covers the rest of the circle.
            // For example, 135 degrees of progress gives 405, which wraps to 45, while 90 gives
            // exactly 360 and is left as is.
            float startAngle = 270 + rotate;
            if (startAngle > 360) {
                startAngle = startAngle - 360;
            }
            paint.setColor(shadeColor);
            canvas.drawArc(arcBounds, startAngle, 360 - rotate, true, paint);
        } else {

            drawBackground(canvas, x, y);

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);
            paint.setColor(shadeColor);
            canvas.drawCircle(x, y, innerRadius, paint);
            paint.setFakeBoldText(true);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            float textWidth = paint.measureText(text);
            // Vertically center the text around y
            float baseline = y - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text, x - textWidth / 2, baseline, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        // The result follows the colour last set on the shared paint, which after a draw is
        // whichever colour was used last.
        return DrawableUtils.getOpacityFromColor(paint.getColor());
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Drawable levels run from 0 to 10000, the same range as maxProgress, so a level maps
        // straight to progress.
        setProgress(level);
        return true;
    }

    private void drawBackground(Canvas canvas, int x, int y) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(strokeColor);
        canvas.drawCircle(x, y, radius, paint);
    }

    public void setProgress(int progress) {
        // Skipping unchanged values avoids redundant invalidations and redraws.
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        invalidateSelf();
    }

    /**
     * Converts a dip value to pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dpValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()) + 0.5);
    }
}
