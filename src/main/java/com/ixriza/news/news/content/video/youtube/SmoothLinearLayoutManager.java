/*
 * Linear layout manager whose smooth scrolls use the adapter's CenterSmoothScroller, so the target
 * row's centre lines up with the list's centre.
 */
package com.ixriza.news.news.content.video.youtube;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ixriza.news.base.ui.widget.recyclerview.layoutmanager.BaseLinearLayoutManager;

final class SmoothLinearLayoutManager extends BaseLinearLayoutManager {
    final YoutubeVideoAdapter adapter;

    SmoothLinearLayoutManager(YoutubeVideoAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // CenterSmoothScroller is an inner class of the adapter, so it is built through this
        // adapter instance.
        RecyclerView.SmoothScroller smoothScroller = adapter.new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
