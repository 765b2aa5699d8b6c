package com.ixriza.news.news.board.view;

import android.support.v7.widget.RecyclerView;

import com.ixriza.news.base.ui.widget.recyclerview.animator.NoChangeItemAnimator;
import com.ixriza.news.news.board.itemview.BaseContentView;

/**
 * Holders whose itemView is not a BaseContentView go to e() and the method returns false.
 * BaseContentView holders go to super.a().
 */
public final class GuardedAdapter extends NoChangeItemAnimator {
    @Override
    public final boolean a(RecyclerView.ViewHolder animateHolder) {
        if (!(animateHolder.itemView instanceof BaseContentView)) {
            e(animateHolder);
            return false;
        } else {
            return super.a(animateHolder);
        }
    }

    public GuardedAdapter() {
        o = false;
    }
}
