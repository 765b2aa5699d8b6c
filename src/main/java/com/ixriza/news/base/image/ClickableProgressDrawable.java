/*
 * A progress drawable that takes over its target view's clicks and hides very small progress
 * values. Each click on the view is reported to the listener with the current progress and
 * maximum. Nothing happens while no listener is set.
 */
package com.ixriza.news.base.image;

import android.view.View;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.DraweeView;
import com.ixriza.app.framework.imageloder.fresco.CircularProgressDrawable;

/**
 * ClickableProgressDrawable give an interface for handling click event.
 */
public final class ClickableProgressDrawable
        extends CircularProgressDrawable {

    /**
     * One hundredth of maxProgress; setProgress ignores positive values below it, while 0 and
     * anything from the threshold up pass through.
     */
    private int showThreshold = maxProgress / 100;
    /**
     * Assigned by the code that creates the drawable and read on each click.
     */
    ClickableProgressDrawable.ProgressClickListener listener;

    public ClickableProgressDrawable(DraweeView<GenericDraweeHierarchy> targetView) {
        super(targetView.getContext());

        targetView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (ClickableProgressDrawable.this.listener != null) {
                            ClickableProgressDrawable.this.listener
                                    .onProgressClick(v, ClickableProgressDrawable.this,
                                            ClickableProgressDrawable.this.progress,
                                            ClickableProgressDrawable.this.maxProgress);
                        }

                    }
                });
    }

    @Override
    public final void setProgress(int value) {
        if (value >= showThreshold || value <= 0) {
            super.setProgress(value);
        }
    }

    public interface ProgressClickListener {
        void onProgressClick(View view, CircularProgressDrawable drawable, int progress, int max);
    }
}
