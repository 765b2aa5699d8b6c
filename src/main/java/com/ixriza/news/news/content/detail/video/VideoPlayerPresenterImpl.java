/*
 * Drives a TwitterVideoPlayer on behalf of an activity view. attachView must come first, since it
 * stores the view, builds the SystemUiHelper and registers a connectivity receiver that relays
 * network type changes to the player. The two setters must then run before initTwitterPlayer,
 * which creates and starts the player with their values. pause, resume, destroy and the fullscreen
 * requests forward to the player or the view.
 */
package com.ixriza.news.news.content.detail.video;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.ixriza.news.news.content.video.helper.NetworkChangeReceiver;
import com.ixriza.news.news.content.video.helper.SystemUiHelper;
import com.ixriza.news.news.content.video.helper.VideoPlayerHelper;
import com.ixriza.news.news.content.video.twitter.TwitterVideoPlayer;

public final class VideoPlayerPresenterImpl implements VideoPlayerContract.VideoPlayerPresenter {
    private VideoPlayerContract.VideoPlayerView view;
    private String videoUrl;
    private String videoTitle;
    protected SystemUiHelper playerHelper;
    protected VideoPlayerHelper twitterPlayer;
    private NetworkChangeReceiver networkReceiver;

    @Override
    public final void attachView(Object view, android.view.View headerView) {
        // The object must be both a VideoPlayerView and an Activity; anything else fails with
        // ClassCastException on these casts.
        this.view =(VideoPlayerContract.VideoPlayerView) view;
        playerHelper = new SystemUiHelper((Activity)this.view, headerView);
        if (this.view != null) {
            networkReceiver = new NetworkChangeReceiver(new NetworkChangeReceiver.NetworkTypeListener() {
                @Override
                public final void onNetworkTypeChanged(int networkType) {
                    if (twitterPlayer != null) {
                        twitterPlayer.onNetworkChanged(networkType);
                    }
                }
            });
            ((Activity)this.view).registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public final void setVideoUrl(String videoUrl) {
        this.videoUrl =videoUrl;
    }

    @Override
    public final void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    @Override
    public final void initTwitterPlayer(android.view.View view) {
        twitterPlayer = new TwitterVideoPlayer(view, this.view);
        twitterPlayer.setCoverImage(videoUrl);
        // videoUrl is shown as the cover and videoTitle is loaded as the source. The setters must
        // therefore be called first, or null fields reach the player.
        twitterPlayer.setVideoSource(videoTitle,0);
        twitterPlayer.play();
    }

    @Override
    public final void pause() {
        if (twitterPlayer != null) {
            twitterPlayer.pause();
            // The flag is cleared on every pause, so a mobile data confirmation does not carry
            // over past a pause.
            twitterPlayer.mobileDataConfirmed = false;
        }
    }

    @Override
    public final void resume() {
        if (twitterPlayer != null) {
            twitterPlayer.restore();
            // A player that had completed is put back into its ready state on return.
            if (twitterPlayer.isCompleted()) {
                twitterPlayer.onPlayerReady();
            }
            // Re-applies the network type current at resume time.
            twitterPlayer.onNetworkChanged(NetworkChangeReceiver.getNetworkType());
        }
    }

    @Override
    public final void destroy() {
        // Skipped when attachView never ran or the view was null.
        if (view != null && networkReceiver != null) {
            ((Activity)view).unregisterReceiver(networkReceiver);
        }
        if (twitterPlayer != null) {
            twitterPlayer.disableOrientationListener();
        }
    }

    @Override
    public final void requestFullscreen(boolean requestedFullscreen) {
        view.toggleFullscreen(playerHelper,requestedFullscreen);
    }

    @Override
    public final void requestFullscreenWithOrientation(boolean fullscreen, int orientation) {
        view.applyFullscreen(playerHelper,fullscreen,orientation);
    }

    @Override
    public final boolean handleBackKey(int keycode) {
        boolean capturedBackKey = false;
        if (keycode == KeyEvent.KEYCODE_BACK && twitterPlayer != null) {
            if (twitterPlayer.isControllerShowing()) {
                // Back stops playback only while the controller is showing; otherwise false lets
                // the activity handle the key.
                twitterPlayer.stopPlayback();
                capturedBackKey = true;
            }
        }
        return capturedBackKey;
    }
}
