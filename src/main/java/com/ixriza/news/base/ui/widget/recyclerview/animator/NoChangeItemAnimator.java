/*
 * Tunes DefaultItemAnimator so that a change reuses the same view holder and can be skipped
 * entirely. It also reports to animationListener once the running animations finish.
 */
package com.ixriza.news.base.ui.widget.recyclerview.animator;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Item animator without the change cross-fade: a changed item is rebound in place. With
 * changeAnimationEnabled false a change is not animated at all. animationListener hears when all
 * running animations have ended.
 */
public class NoChangeItemAnimator extends DefaultItemAnimator {

    public interface AnimationDoneListener {
        void onAnimationFinished();
    }

    /**
     * When false, animateChange ends at once and the item shows its new content without any fade.
     */
    public boolean changeAnimationEnabled = true;

    public AnimationDoneListener animationListener;

    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull List<Object> payloads) {
        // Returning true for every holder makes the layout bind a change into the existing holder,
        // so no second view is made for a cross-fade.
        return true;
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder,
                                 @NonNull ItemHolderInfo preInfo, @NonNull ItemHolderInfo postInfo) {
        if (!changeAnimationEnabled) {
            // Each holder given to animateChange must be reported finished, or it stays marked as
            // animating; the same holder is reported only once.
            dispatchAnimationFinished(oldHolder);
            if (newHolder != oldHolder) {
                dispatchAnimationFinished(newHolder);
            }
            // False tells the RecyclerView that this change needs no runPendingAnimations pass.
            return false;
        }
        return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        // isRunning calls the listener at once when nothing runs, else after all animations end,
        // so it fires after each pending run.
        isRunning(new ItemAnimatorFinishedListener() {
            @Override
            public void onAnimationsFinished() {
                if (animationListener != null) {
                    animationListener.onAnimationFinished();
                }
            }
        });
    }
}
