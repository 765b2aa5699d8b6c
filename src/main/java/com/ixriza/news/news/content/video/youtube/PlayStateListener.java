/*
 * Handles the shared player's events: at the end it rewinds and moves on to the next row, and
 * playback progress is passed to the presenter.
 */
package com.ixriza.news.news.content.video.youtube;

import com.ixriza.news.news.content.video.youtube.widget.YoutubeIFramePlayer;

final class PlayStateListener implements YoutubeIFramePlayer.OnVideoPlayStateListener {
    final YoutubeVideoAdapter adapter;

    PlayStateListener(YoutubeVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onVideoEnded() {
        adapter.player.setCurrentProgress(0);
        // Fullscreen is left first and resumePending is set; FirstLayoutListener later calls
        // playNext.
        if (adapter.player.fullScreen) {
            adapter.player.toggleFullScreen();
            adapter.resumePending = true;
        } else if (adapter.activeHolder != null) {
            adapter.activeHolder.playNext();
        }
    }

    @Override
    public final void onProgress(int currentProgress, int duration) {
        // Zero progress is not forwarded.
        if (currentProgress != 0 && adapter.presenter != null) {
            adapter.presenter.onScrollRatioChanged(currentProgress, duration);
        }
    }
}
