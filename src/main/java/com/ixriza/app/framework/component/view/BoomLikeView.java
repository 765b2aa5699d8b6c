/*
 * A horizontal layout built in code holding a fixed-height icon and a small count label, hidden
 * while empty. `setLiked` swaps the icon at once. `changeLikeState` also starts a 450 ms animator
 * when the view changes to liked. Each animator frame sets the shared `burst` progress, pops the
 * icon scale and invalidates the view. `dispatchDraw` then paints a ring of fading dots over the
 * children for as long as `burst` is not negative.
 */
package com.ixriza.app.framework.component.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A like button: an icon (liked or not) with an optional count beside it. Changing to liked plays
 * a burst of dots in the firework colour around the icon while the icon pops.
 */
public class BoomLikeView extends LinearLayout {

    /**
     * Eight dots, placed 45 degrees apart.
     */
    private static final int DOTS = 8;

    /**
     * Writing this field directly skips `updateIcon`, so the icon only catches up on the next
     * setter call.
     */
    public boolean liked;
    private final ImageView iconView;
    private final TextView textView;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int srcRes;
    private int likedRes;
    /**
     * Holds the burst progress from 0 to 1 while it plays, and -1 when there is no burst to draw.
     */
    private float burst = -1;
    private ValueAnimator animator;

    public BoomLikeView(Context context) {
        this(context, null);
    }

    public BoomLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setWillNotDraw(false);
        // The icon can grow to 1.3 times its size while popping, and this lets it draw past its
        // own bounds.
        setClipChildren(false);
        dotPaint.setColor(Color.RED);
        iconView = new ImageView(context);
        // The icon height is 20dp in pixels, which is 40 px at density 2. The label's left padding
        // is a quarter of that, 10 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setPadding(size / 4, 0, 0, 0);
        textView.setVisibility(GONE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the state at once, without animation. */
    public void setLiked(boolean liked) {
        this.liked = liked;
        updateIcon();
    }

    /**
     * Moves to the given state; a change to liked plays the burst. Returns false, changing nothing,
     * when the view already shows that state or a burst is still running.
     */
    public boolean changeLikeState(boolean like) {
        // A second change is refused while a burst runs, so a quick un-like during the animation
        // returns false and the view stays liked.
        if (like == liked || (animator != null && animator.isRunning())) {
            return false;
        }
        setLiked(like);
        if (like) {
            animator = ValueAnimator.ofFloat(0f, 1f).setDuration(450);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    burst = animation.getAnimatedFraction();
                    // The pop follows a sine curve: the scale is 1.0 at the start, 1.3 at half way
                    // (0.5) and back to 1.0 at the end.
                    float scale = 1f + 0.3f * (float) Math.sin(Math.PI * burst);
                    iconView.setScaleX(scale);
                    iconView.setScaleY(scale);
                    if (burst >= 1f) {
                        // Resetting on the final frame stops `dispatchDraw` from drawing dots
                        // after the animation ends.
                        burst = -1;
                    }
                    invalidate();
                }
            });
            animator.start();
        }
        return true;
    }

    public void setSrc(int resId) {
        srcRes = resId;
        updateIcon();
    }

    public void setLikedImageResource(int resId) {
        likedRes = resId;
        updateIcon();
    }

    public void setFireworkColor(int color) {
        dotPaint.setColor(color);
    }

    /** A null or empty text hides the count. */
    public void setText(CharSequence text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextBold(boolean bold) {
        textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    private void updateIcon() {
        // Falls back to the normal icon while liked if no liked image was set.
        int res = liked && likedRes != 0 ? likedRes : srcRes;
        // A resource of 0 leaves whatever image is shown now.
        if (res != 0) {
            iconView.setImageResource(res);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (burst >= 0) {
            float cx = iconView.getLeft() + iconView.getWidth() / 2f;
            float cy = iconView.getTop() + iconView.getHeight() / 2f;
            // The ring radius grows from half the icon width to the full width. For a 40 px icon
            // at `burst` 0.5, dots sit 30 px from the centre at alpha 127, each with a 4 px
            // radius.
            float r = iconView.getWidth() * (0.5f + 0.5f * burst);
            dotPaint.setAlpha((int) (255 * (1 - burst)));
            for (int i = 0; i < DOTS; i++) {
                double a = 2 * Math.PI * i / DOTS;
                canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), iconView.getWidth() / 10f, dotPaint);
            }
        }
    }
}
