/*
 * Adapts the YoutubeIFramePlayer found at R.id.video_player inside the given view to the
 * VideoPlayerHelper calls used by the feed. Play, resume, fullscreen, cover-image and
 * host-lifecycle calls are all forwarded to that player. release tears the player down in order
 * and then calls the base release. onNetworkChanged pauses or resumes a pending play when the
 * network type changes, and onOrientationChanged enters or leaves fullscreen.
 */
package com.ixriza.news.news.content.video.youtube;

import android.view.View;
import android.view.ViewGroup;

import com.ixriza.news.R;
import com.ixriza.news.news.content.video.helper.VideoPlayerCallbacks;
import com.ixriza.news.news.content.video.helper.VideoPlayerHelper;
import com.ixriza.news.news.content.video.youtube.widget.PlaybackControlView;
import com.ixriza.news.news.content.video.youtube.widget.YoutubeIFramePlayer;

final class YoutubeVideoPlayerHolder extends VideoPlayerHelper {
    YoutubeIFramePlayer player;
    /**
     * While false, onNetworkChanged only records the network type.
     */
    boolean pendingPlay = false;
    YoutubeVideoPlayerHolder(View view, VideoPlayerCallbacks.PlayerStateListener callback) {
        super(view, callback);
        // The player must already be inside the view when the holder is built.
        // VideoFeedContentView ensures this by calling getVideoPlayerView first.
        player = (YoutubeIFramePlayer) view.findViewById(R.id.video_player);
    }
    @Override public final void toggleFullScreen() {

        player.toggleFullScreen();
    }

    @Override public final boolean isFullScreen() {

        return player.fullScreen;
    }

    @Override public final boolean isEnabled() {

        return true;
    }

    @Override public final boolean isPlaying() {
        return player.getPlaybackState() == 1;
    }

    @Override public final void startPlayback() {
        // playPermission is granted before the play request, so the control view's play is allowed
        // to go through.
        player.playPermission = true;
        player.getPlaybackControlView().performPlay();
        player.hideCoverImage();
        player.setVisibility(View.VISIBLE);
    }

    @Override public final void stop() {

    }

    @Override public final void release() {
        YoutubeIFramePlayer youtubeIFramePlayer = this.player;
        // Release order: stop the control timers, detach the player, complete and drop its API
        // subject, destroy it, then set loadBlocked so it does not load again.
        if (youtubeIFramePlayer.playbackControlView != null) {
            PlaybackControlView playbackControlView = youtubeIFramePlayer.playbackControlView;
            playbackControlView.stopProgressUpdates();
            playbackControlView.cancelAutoHide();
        }

        youtubeIFramePlayer.removeAllViews();
        ViewGroup viewGroup = (ViewGroup) youtubeIFramePlayer.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(youtubeIFramePlayer);
        }

        if (youtubeIFramePlayer.playerApiSubject != null) {
            youtubeIFramePlayer.playerApiSubject.onComplete();
            youtubeIFramePlayer.playerApiSubject = null;
        }

        youtubeIFramePlayer.destroy();
        youtubeIFramePlayer.loadBlocked = true;
        super.release();
    }

    @Override public final void resumePlayback() {
        player.setVisibility(View.VISIBLE);
        player.playVideo();
    }

    @Override public final void setCoverImage(String coverImage) {
        player.setCoverImage(coverImage);
    }

    @Override public final void onOrientationChanged(int scrollState, int containerHeight) {
        // Nothing happens while orientation handling is off, the player is hidden, or the player
        // is in an error state. A scrollState of 0 enters fullscreen; any other value leaves it.
        if (orientationEnabled && player.getVisibility() == View.VISIBLE && !player.errorState) {
            if (scrollState == 0) {
                if (!player.fullScreen) {
                    player.toggleFullScreen();
                }
            } else if (player.fullScreen) {
                player.toggleFullScreen();
            }
        }
    }

    @Override public final void onHostResume() {
        if (player != null) {
            player.onResume();
            // The player's timers are resumed together with the player itself, and onHostPause
            // pauses both.
            player.resumeTimers();
        }
    }

    @Override public final void onHostPause() {
        if (player != null) {
            player.onPause();
            player.pauseTimers();
        }
    }

    /**
     * Outside a pending play, or after an error, only the network type is recorded. The warning
     * reads the current type through shouldWarnMobileData. Pausing, resuming and the hint happen
     * only when the type actually changes.
     */
    @Override public final void onNetworkChanged(int newState) {
        if (this.pendingPlay && !this.hasError) {
            // A network type of 1 is the one recorded as Wi-Fi.
            this.isWifi = newState == 1;
            if (this.networkType != newState) {
                this.networkType = newState;
                // For example, moving from 1 to another type when a mobile-data warning applies
                // pauses the player and reports state 3. Moving back to 1 with no warning shows
                // the player and plays again.
                if (this.shouldWarnMobileData()) {
                    this.player.pausePlayback();
                    if (this.callback != null) {
                        this.callback.onStateChanged(3);
                    }
                } else if (newState == 1) {
                    this.player.setVisibility(View.VISIBLE);
                    this.player.playVideo();
                }

                this.showNetworkHint(this.shouldWarnMobileData());
            }
        } else {
            this.networkType = newState;
        }
    }

    @Override protected final boolean isPlayerReady() {
        // Ready only when a player exists and has set its ready flag.
        return player != null && player.ready;
    }
}
