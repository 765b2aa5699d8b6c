/*
 * Paints a text label over a background drawable, with an optional icon, anchored to a view's
 * bottom right corner inside a padding. The host owns the attacher, sets the text field and calls
 * drawInfo from its own draw. The setters only change state and never invalidate the view. In the
 * layout editor the constructor skips resource setup and leaves the paint unset.
 */
package com.ixriza.news.base.component.view.feedback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.base.R;
import com.ixriza.news.base.util.ThemeUtils;

/**
 * Draws a text label with a background and an optional icon over the bottom right corner of a view.
 */

public final class ViewInfoAttacher {
    private int textSize;

    /**
     * Pixel gap between the box's horizontal center and the start of the text when an icon is
     * shown.
     */
    private int textOffset;

    private Paint textPaint;
    /**
     * Pixel distance from the view's right and bottom edges to the label box.
     */
    private int padding;

    private View view;
    private Drawable backgroundDrawable;
    private Drawable iconDrawable;

    public String text;

    public ViewInfoAttacher(View view) {
        this.view = view;

        if (!this.view.isInEditMode()) {
            Context context = view.getContext();
            padding = DeviceUtils.dp2px(context, 5.0F);

            // Defaults are a 4 dp text offset, 11 sp text and the uitheme_color_3 color;
            // setPadding, setTextSize and setTextColor can replace them.
            textOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    context.getResources().getDisplayMetrics());
            textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources()
                    .getDisplayMetrics());
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(textSize);
            int textColorRes = ThemeUtils.resolveThemeAttribute(context.getTheme(), R.attr.uitheme_color_3);
            textPaint.setColor(context.getResources().getColor(textColorRes));
        }
    }

    /**
     * Draws nothing, not even the background, while text is null or empty. The box takes the
     * background's intrinsic size, or 0x0 without one.
     */
    public final void drawInfo(Canvas canvas) {
            if (!TextUtils.isEmpty(text)) {
                int w = backgroundDrawable != null ? backgroundDrawable.getIntrinsicWidth() : 0;
                int h = backgroundDrawable != null ? backgroundDrawable.getIntrinsicHeight() : 0;
                int x = view.getMeasuredWidth() - padding;
                int y = view.getMeasuredHeight() - padding;
                canvas.save();
                // With a 120x300 view, 5 px padding and an 80x30 background, the origin moves to
                // (35, 265).
                canvas.translate(x - w, y - h);
                if (backgroundDrawable != null) {
                    backgroundDrawable.draw(canvas);
                }

                float textWidth = textPaint.measureText(text);

                if (iconDrawable != null) {
                    // The baseline is centered vertically: with h = 30, ascent -12 and descent 4
                    // it lands at 15 + 4 = 19. With an icon the text starts just right of the box
                    // center; without one it is centered.
                    canvas.drawText(text, w / 2 + textOffset,
                            h / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
                } else {
                    canvas.drawText(text, w / 2 - textWidth / 2,
                            h / 2 - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
                }

                canvas.restore();

                if (iconDrawable != null) {
                    canvas.save();
                    // Drawn after restore in view coordinates, with the icon's right edge on the
                    // box's horizontal center, so the icon sits left of the text.
                    canvas.translate(x - w / 2 - iconDrawable.getIntrinsicWidth(),
                            y - h / 2 - iconDrawable.getIntrinsicHeight() / 2);
                    iconDrawable.draw(canvas);
                    canvas.restore();
                }
            }
    }

    public final void setIconRes(int resId) {
        // An id of 0 or below removes the icon.
        if (resId <= 0) {
            iconDrawable = null;
        } else {
            iconDrawable = view.getContext().getResources().getDrawable(resId);
            iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
        }
    }

    public final void setBackgroundRes(int resId) {
        if (view != null) {
            backgroundDrawable = view.getContext().getResources().getDrawable(resId);
            if (backgroundDrawable != null) {
                int w = backgroundDrawable.getIntrinsicWidth();
                int h = backgroundDrawable.getIntrinsicHeight();
                backgroundDrawable.setBounds(0, 0, w, h);
            }
        }
    }

    public final void setPadding(int padding) {
        this.padding = DeviceUtils.dp2px(this.view.getContext(), padding);
    }

    public final void setTextColor(int textColor) {
        textPaint.setColor(textColor);
    }

    public final void setTextSize(int textSizeSp) {
        float scale = this.view.getContext().getResources().getDisplayMetrics().scaledDensity;
        // Converts sp to pixels, rounding to nearest: 9 sp at scaled density 1.5 gives 13.5 + 0.5
        // = 14 px.
        textSize = (int) (scale * textSizeSp + 0.5f);
        textPaint.setTextSize(textSize);
    }

}
