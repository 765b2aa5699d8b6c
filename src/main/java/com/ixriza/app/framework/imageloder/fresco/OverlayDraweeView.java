/*
 * A Fresco drawee view that can paint one extra drawable over its image. setOverlayDrawable
 * creates the holder on first use, stores the drawable and invalidates the view. onDraw then
 * paints the image first and the overlay on top, with the canvas origin moved to the view's
 * centre, so the overlay's bounds are read relative to that centre.
 */
package com.ixriza.app.framework.imageloder.fresco;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixriza.app.framework.imageloder.overlay.OverlayHolder;

public class OverlayDraweeView extends SimpleDraweeView {

    private OverlayHolder overlay;

    public OverlayDraweeView(Context context, GenericDraweeHierarchy draweeHierarchy) {
        super(context, draweeHierarchy);
    }

    public OverlayDraweeView(Context context) {
        super(context);
    }

    public OverlayDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public OverlayDraweeView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (overlay != null) {
            OverlayHolder holder = overlay;
            // Draw the overlay translated to the view's center
            if (canvas != null && holder.drawable != null) {
                // Halving by shift: a 200-by-120 view puts the origin at (100, 60).
                int centerX = holder.view.getWidth() >> 1;
                int centerY = holder.view.getHeight() >> 1;
                // save and restore keep the translation from affecting anything drawn after the
                // overlay.
                canvas.save();
                canvas.translate(centerX, centerY);
                holder.drawable.draw(canvas);
                canvas.restore();
            }
        }
    }


    public void setOverlayDrawable(Drawable drawable) {
        if (overlay == null) {
            overlay = new OverlayHolder(this);
        }
        // Setting null keeps the holder but makes onDraw skip the overlay.
        overlay.drawable = drawable;
        overlay.view.invalidate();
    }

}
