/*
 * Draws a looping loader of two filled dots on the horizontal line through the view's centre. They
 * move apart and back in mirror image while their sizes swap, so one dot seems to pass in front of
 * the other. start builds an AnimatorSet whose two ObjectAnimators write cycleRadiusPercent and
 * pointRadiusPercent through their public setters, found by property name, and onDraw turns those
 * values into positions and radii. While running is true each onDraw calls invalidate, which keeps
 * frames coming; stop cancels the animation, drops the set and hides the view.
 */
package com.ixriza.app.framework.component.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.ixriza.app.framework.component.view.pointcycleview.R;

/**
 * 点周期，有两个小圆点A、B在一个大圆周移动，相交到相离运动无限循环
 */
public class PointCycleView extends View {

    private int centerX;
    private int centerY;

    /**
     * Field initializers run after the View constructor has returned, so getContext() is already
     * usable here.
     */
    private final int defaultFarRadius = PointCycleView.dpToPx(getContext(), 3);
    private final int defaultNearRadius = PointCycleView.dpToPx(getContext(), 5);
    private final int defaultCycleRadius = PointCycleView.dpToPx(getContext(), 20);

    private float farPointRadius = defaultFarRadius;//离屏幕较远的点A半径
    private float nearPointRadius = defaultNearRadius;//离屏幕较近的点B半径
    /**
     * The constructor and both radius setters recompute this, since onDraw relies on it staying
     * near minus far.
     */
    private float radiusDelta = nearPointRadius - farPointRadius;//远近的半径差
    private float cycleRadius = defaultCycleRadius;//周期半径

    private float cycleRadiusPercent = 0;//周期半径百分比
    private float pointRadiusPercent = 1;//远近半径百分比

    private int nearPointColor;//靠近屏幕点颜色
    private int farPointColor;//远离屏幕点颜色

    private final int defaultFarColor = Color.parseColor("#37C383");
    private final int defaultNearColor = Color.parseColor("#37AF78");

    private boolean running = false;
    private AnimatorSet animatorSet;
    private final int defaultDuration = 1200;
    private int duration = defaultDuration;
    private Paint paint;

    public PointCycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        nearPointColor = defaultNearColor;
        farPointColor = defaultFarColor;
        if (attrs != null) {
            TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.PointCycleView);
            try {
                farPointRadius = typedArray.getDimensionPixelSize(R.styleable.PointCycleView_farPointRadius, defaultFarRadius);
                nearPointRadius = typedArray.getDimensionPixelSize(R.styleable.PointCycleView_nearPointRadius, defaultNearRadius);
                radiusDelta = nearPointRadius - farPointRadius;
                cycleRadius = typedArray.getDimensionPixelSize(R.styleable.PointCycleView_pointCycleRadius,
                        defaultCycleRadius);
                farPointColor = typedArray.getColor(R.styleable.PointCycleView_farPointColor, defaultFarColor);
                nearPointColor = typedArray.getColor(R.styleable.PointCycleView_nearPointColor, defaultNearColor);
                duration = typedArray.getInteger(R.styleable.PointCycleView_duration, defaultDuration);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                typedArray.recycle();
            }
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public PointCycleView(Context context) {
        this(context, null, 0);
    }

    public PointCycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The centre is recomputed on each layout; halving by shift truncates odd sizes, e.g.
        // width 101 gives 50.
        centerX = getWidth() >> 1;
        centerY = getHeight() >> 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both animators share the set's duration, so at 1200 ms the cycle keyframes 0,-1,0,1,0
        // are 300 ms apart and the radius keyframes 0,1,0 are 600 ms apart. At 300 ms the far dot
        // sits cycleRadius left of centre with equal radii. At 600 ms both dots meet at the centre
        // with the far dot at full near size. At 1200 ms they meet again with the sizes reversed.
        float x = cycleRadius * cycleRadiusPercent;
        // pointRadiusPercent 0 keeps the configured sizes and 1 swaps them; with the defaults of 3
        // dp and 5 dp, 0.5 gives both dots 4 dp.
        float farRadius = farPointRadius + radiusDelta * pointRadiusPercent;
        float nearRadius = nearPointRadius - radiusDelta * pointRadiusPercent;
        //较小的点先画，较大的点覆盖在上面
        if (farRadius < nearRadius) {
            paint.setColor(farPointColor);
            canvas.drawCircle(centerX + x, centerY, farRadius, paint);
            paint.setColor(nearPointColor);
            canvas.drawCircle(centerX - x, centerY, nearRadius, paint);
        } else {
            paint.setColor(nearPointColor);
            canvas.drawCircle(centerX - x, centerY, nearRadius, paint);
            paint.setColor(farPointColor);
            canvas.drawCircle(centerX + x, centerY, farRadius, paint);
        }

        // The setters driven by the animators do not invalidate, so this self-scheduling redraw is
        // what makes their new values visible.
        if (running) {
            invalidate();
        }
    }

    /**
     * Called by the animator through reflection on the name "cycleRadiusPercent", so renaming it
     * breaks the animation; the same holds for setPointRadiusPercent.
     */
    public void setCycleRadiusPercent(float cycleRadiusPercent) {
        this.cycleRadiusPercent = cycleRadiusPercent;
    }

    public void setPointRadiusPercent(float pointRadiusPercent) {
        this.pointRadiusPercent = pointRadiusPercent;
    }

    public final void start() {
        if (!running) {
            setVisibility(VISIBLE);
            running = true;

            // The set is rebuilt on the first start after a stop, since stop discards it; both
            // animators repeat forever, so the set never ends on its own.
            if (animatorSet == null) {
                ObjectAnimator cycleXPercentOA = ObjectAnimator
                        .ofFloat(this, "cycleRadiusPercent", 0, -1, 0, 1, 0);//周期半径百分比
                cycleXPercentOA.setRepeatCount(ObjectAnimator.INFINITE);
                ObjectAnimator radiusPercentOA = ObjectAnimator
                        .ofFloat(this, "pointRadiusPercent", 0, 1, 0);//远近点半径百分比
                radiusPercentOA.setRepeatCount(ObjectAnimator.INFINITE);
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(cycleXPercentOA, radiusPercentOA);
                // The set passes its linear interpolator to both children, so the dots move at a
                // constant rate between keyframes.
                animatorSet.setInterpolator(new LinearInterpolator());
            }
            // Applied on every start, so setDuration takes effect at the next start, not on a
            // running animation.
            animatorSet.setDuration(duration);
            animatorSet.start();
            invalidate();
        }
    }

    public final void stop() {
        if (running) {
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            animatorSet = null;
            running = false;
            // GONE also frees the layout space; start makes the view visible again.
            setVisibility(GONE);
        }
    }

    private static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics()) + 0.5);
    }

    /**
     * The colour, duration and radius setters do not invalidate; colours and radii show on the
     * next frame while running.
     */
    public void setNearPointColor(int nearPointColor) {
        this.nearPointColor = nearPointColor;
    }

    public void setFarPointColor(int farPointColor) {
        this.farPointColor = farPointColor;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFarPointRadius(int farPointRadius) {
        this.farPointRadius = farPointRadius;
        radiusDelta = nearPointRadius - this.farPointRadius;
    }

    public void setNearPointRadius(int nearPointRadius) {
        this.nearPointRadius = nearPointRadius;
        radiusDelta = this.nearPointRadius - farPointRadius;
    }
}
