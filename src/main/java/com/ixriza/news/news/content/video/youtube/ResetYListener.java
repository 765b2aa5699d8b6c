/*
 * One-shot layout listener on the shared player that moves it to Y 0 on its next layout change,
 * then removes itself.
 */
package com.ixriza.news.news.content.video.youtube;

import android.view.View;

final class ResetYListener implements View.OnLayoutChangeListener {
    final YoutubeVideoAdapter adapter;

    ResetYListener(YoutubeVideoAdapter adapter) {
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
        adapter.player.setY(0);
        // Removal keeps later layouts from undoing positions set by positionPlayer.
        adapter.player.removeOnLayoutChangeListener(this);
    }
}
