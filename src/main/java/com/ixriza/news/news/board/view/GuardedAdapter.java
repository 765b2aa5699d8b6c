package com.ixriza.news.news.board.view;

import android.support.v7.widget.RecyclerView;

import com.ixriza.news.base.ui.widget.recyclerview.animator.NoChangeItemAnimator;
import com.ixriza.news.news.board.itemview.BaseContentView;

/**
 * Holders whose itemView is not a BaseContentView are finished at once (dispatchAddFinished) and
 * the method returns false. BaseContentView holders go to super.animateAdd().
 */
public final class GuardedAdapter extends NoChangeItemAnimator {
    @Override
    public final boolean animateAdd(RecyclerView.ViewHolder animateHolder) {
        if (!(animateHolder.itemView instanceof BaseContentView)) {
            dispatchAddFinished(animateHolder);
            return false;
        } else {
            return super.animateAdd(animateHolder);
        }
    }

    public GuardedAdapter() {
        setSupportsChangeAnimations(false);
    }
}
