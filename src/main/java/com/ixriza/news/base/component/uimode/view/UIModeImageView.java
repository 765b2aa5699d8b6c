/*
 * An image view that either swaps themed resources on a UI mode change or, when it has none,
 * paints a mask colour over its content at night. Optional aspect-ratio measuring is used when a
 * helper is present. The night state is read at construction and again on each mode change without
 * themed attributes. draw adds the mask after the normal content.
 */
package com.ixriza.news.base.component.uimode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ixriza.news.base.R;
import com.ixriza.news.base.component.uimode.AspectRatioHelper;
import com.ixriza.news.base.component.uimode.UiMode;

public class UIModeImageView extends BaseImageView {

    private int maskColorRes = R.color.common_picture_mask;
    /**
     * Resolved once, when the field is initialised, from maskColorRes; setMaskColor keeps the two
     * fields in step.
     */
    private int maskColor = getResources().getColor(maskColorRes);
    private boolean maskEnabled = false;
    private boolean autoCover = true;
    private AspectRatioHelper ratioMeasurer;

    public UIModeImageView(Context context) {
        this(context, null);
    }

    public UIModeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIModeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            // In the layout editor there is no night lookup, so the mask stays off.
            maskEnabled = getSuperUIModeAttacher().isNight();
        }
    }

    public void setAutoCover(boolean autoCover) {
        this.autoCover = autoCover;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The mask is painted after the image so that it covers it. This needs no themed
        // attributes, night mode, and autoCover, which defaults to true here.
        if (!hasUIModeAttributes() && maskEnabled && autoCover) {
            canvas.drawColor(maskColor);
        }
    }

    public void setMaskColor(int maskColor) {
        // The argument is compared with maskColorRes and used as a colour resource id. Only a
        // different id triggers a lookup and a redraw.
        if (this.maskColorRes != maskColor) {
            this.maskColorRes = maskColor;
            this.maskColor = getResources().getColor(this.maskColorRes);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a helper, or in the layout editor, the superclass measures as usual.
        if (isInEditMode() || ratioMeasurer == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        ratioMeasurer.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(ratioMeasurer.measuredWidth, ratioMeasurer.measuredHeight);
    }

    @Override
    public final void onModeChanged(UiMode mode) {
        // Views with themed resources swap them; the rest update the mask flag and redraw so that
        // draw reflects it.
        if (hasUIModeAttributes()) {
            super.onModeChanged(mode);
        } else {
            maskEnabled = getSuperUIModeAttacher().isNight();
            invalidate();
        }
    }
}
