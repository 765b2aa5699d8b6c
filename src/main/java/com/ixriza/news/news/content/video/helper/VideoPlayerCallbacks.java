/*
 * Callback contracts linking the video presenter, the player helper and its control view. They
 * cover commands the player accepts, network-type notices, player state reported upward, and
 * control-view events reported to the player.
 */
package com.ixriza.news.news.content.video.helper;

public interface VideoPlayerCallbacks {
    interface PlayerControls {
        void pause();
        void play();
        void stopPlayback();
        boolean isControllerShowing();
        boolean isPlaying();
        void togglePlayback();
        void restore();
    }

    interface NetworkChangeListener {
        void onNetworkChanged(int networkType);
    }

    interface PlayerStateListener {
        void onPlayerVisibilityChanged(boolean visible, int visibility);
        /**
         * TwitterVideoPlayer reports 1 when the first frame renders from position 0, and 3 on a
         * playback error.
         */
        void onStateChanged(int state);
        void onFullscreenChanged(boolean fullscreen);
        void onPlaybackCompleted();
    }

    interface VideoControlListener {
        void onVisibilityChanged(boolean visible);
        void onSeekBarChanged(boolean hide, int delay);
        /**
         * TwitterVideoPlayer returns true when it intercepts the request to show the mobile-data
         * hint. It returns false after notifying the state normally.
         */
        boolean onPlayRequested(int videoPosition);
        void onFullscreenChanged(boolean fullscreen);
    }
}
