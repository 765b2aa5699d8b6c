/*
 * Gives a view the theme's selectableItemBackground drawable and draws and updates it for the
 * host. The drawable's callback is the host view, so its animations invalidate that view. The host
 * forwards its state changes, size, drawing, drawable checks, state jumps and touch hotspots to
 * the matching methods. Each method does nothing when the theme has no such drawable.
 */
package com.ixriza.news.base.component.view.feedback;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ixriza.news.base.R;

/**
 * Tool for giving view selectable background defined in theme
 */

public final class SelectableBackgroundHelper {
    private Drawable background;
    private Context context;
    private View view;

    public SelectableBackgroundHelper(Context context, View view) {
        this.context = context;
        this.view = view;

        TypedArray typedArray = this.context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        background = typedArray.getDrawable(0);
        if (background != null) {
            background.setCallback(this.view);
        }
        typedArray.recycle();
    }

    public final void updateState() {
        if (background != null) {
            background.setState(view.getDrawableState());
            view.invalidate();
        }
    }


    public final void setBounds(int w, int h) {
        if (background != null) {
            background.setBounds(0, 0, w, h);
        }
    }

    public final void draw(Canvas canvas) {
        if (background != null) {
            background.draw(canvas);
        }
    }

    /**
     * Lets the host's drawable verification accept this drawable, so its invalidations are
     * honored.
     */
    public final boolean isOwnDrawable(Drawable who) {
        return who == background;
    }

    public final void jumpToCurrentState() {
        if (background != null) {
            background.jumpToCurrentState();
        }
    }

    public final void setHotspot(float x, float y) {
        if (background != null) {
            background.setHotspot(x, y);
        }
    }

}
