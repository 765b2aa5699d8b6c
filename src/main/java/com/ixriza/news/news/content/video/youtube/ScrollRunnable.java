/*
 * Delayed task that appends the given spacer view as a footer and then smooth-scrolls the list to
 * the last content item.
 */
package com.ixriza.news.news.content.video.youtube;

import android.view.View;

final class ScrollRunnable implements Runnable {
    final YoutubeVideoAdapter adapter;
    final View view;

    ScrollRunnable(YoutubeVideoAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
    }

    @Override
    public final void run() {
        adapter.addFooter(view);
        adapter.attachedRecyclerView.smoothScrollToPosition(adapter.items.size() - 1);
    }
}
