/*
 * One-shot layout listener on the feed list: after the next layout it places the shared player on
 * the active row and, when a video ended in fullscreen, plays the next row.
 */
package com.ixriza.news.news.content.video.youtube;

import android.view.View;

final class FirstLayoutListener implements View.OnLayoutChangeListener {
    final YoutubeVideoAdapter adapter;

    FirstLayoutListener(YoutubeVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLayoutChange(View v,
                               int left,
                               int top,
                               int right,
                               int bottom,
                               int oldLeft,
                               int oldTop,
                               int oldRight,
                               int oldBottom) {
        if (adapter.activeHolder != null) {
            adapter.activeHolder.positionPlayer();
            adapter.feedCallback.pendingPlay = true;
            if (adapter.resumePending) {
                adapter.activeHolder.playNext();
                adapter.resumePending = false;
            }
        }
        // Unregisters itself whatever the state, so it acts on a single layout pass.
        adapter.attachedRecyclerView.removeOnLayoutChangeListener(this);
    }
}
