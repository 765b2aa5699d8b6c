/*
 * Tapping the load-more hint asks the adapter for the next page of related videos in page-turn
 * mode.
 */
package com.ixriza.news.news.content.video.youtube;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
    final YoutubeVideoAdapter adapter;

    LoadMoreClickListener(YoutubeVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.loadNextPage("pageturnRefresh");
    }
}
