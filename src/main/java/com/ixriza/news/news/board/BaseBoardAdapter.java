/*
 * Recycler adapter base that forwards board item visibility to a ContentReporter. Inserts,
 * attaches and detaches, and the owner's shown, hidden and paused notices each become reporter
 * calls. Every call is skipped while interactionListener is null.
 */
package com.ixriza.news.news.board;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.news.content.report2.ContentReporter;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

public abstract class BaseBoardAdapter<T> extends BaseRecyclerAdapter<T> {

    protected BaseRecyclerView attachedRecyclerView;

    protected ContentReporter interactionListener;

    public BaseBoardAdapter(Context context) {
        super(context);
    }

    @Override
    public final void insertItems(int start, final List items) {
        super.insertItems(start, items);
        if (this.interactionListener != null) {
            // attachedRecyclerView must be set whenever interactionListener is. A zero delay runs the
            // flush on a later loop turn, after the insert.
            this.attachedRecyclerView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // items is read when the runnable runs, so an empty insert flushes nothing.
                    if (items.size() > 0) {
                        BaseBoardAdapter.this.interactionListener.flushVisibleItems();
                    }
                }
            }, 0L);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (this.interactionListener != null) {
            // Every holder must be a BaseViewHolder, or this cast fails.
            this.interactionListener.reportItemShown((BaseViewHolder) holder);
        }

    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (this.interactionListener != null) {
            this.interactionListener.reportItemHidden((BaseViewHolder) holder);
        }

    }

    public final void notifyShown() {
        if (this.interactionListener != null) {
            // Becoming shown starts tracking the items on screen.
            this.interactionListener.trackVisibleItems();
        }

    }

    public final void notifyHidden() {
        if (this.interactionListener != null) {
            // Becoming hidden flushes the visible items.
            this.interactionListener.flushVisibleItems();
        }

    }

    public final void notifyPaused() {
        if (this.interactionListener != null) {
            // Pausing flushes only pending reports.
            this.interactionListener.flushPending();
        }

    }

    public final void setPendingReload() {
        if (this.interactionListener != null) {
            // Sets a flag on the reporter; without a reporter the request is dropped.
            this.interactionListener.useDelayedCheck = true;
        }

    }
}
