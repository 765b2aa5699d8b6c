/*
 * Drives a VideoTextureView and its VideoControlView for the base player helper. setVideoSource
 * installs media player listeners and opens the URI. Info events update the loading indicator and
 * hide the cover at the first rendered frame, while errors and completion go to the state
 * listener. Playback starts only through restore, which needs auto play allowed, no error,
 * mobile-data confirmation and isPlayAllowed. pause saves the position that restore seeks back to,
 * and clears the confirmation as completion and a warned play request also do.
 */
package com.ixriza.news.news.content.video.twitter;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.ixriza.news.R;
import com.ixriza.news.news.content.video.helper.OrientationSensor;
import com.ixriza.news.news.content.video.helper.VideoPlayStats;
import com.ixriza.news.news.content.video.helper.VideoPlayerCallbacks;
import com.ixriza.news.news.content.video.helper.VideoPlayerHelper;
import com.ixriza.news.news.content.video.twitter.internal.VideoControlView;
import com.ixriza.news.news.content.video.twitter.internal.VideoTextureView;

public final class TwitterVideoPlayer extends VideoPlayerHelper {
    /**
     * Set once, at the first rendered frame. It gates the one-time cover hide, the start
     * notification and the prepare-time pause.
     */
    boolean prepared;
    VideoTextureView videoView;
    VideoControlView controlView;
    /**
     * Milliseconds saved by pause. restore seeks to it only when it is positive and differs from
     * the current position.
     */
    int savedPosition = 0;
    /**
     * Set by the presenter's onPause while the player is idle or preparing. The prepared listener
     * consumes it to pause once.
     */
    boolean resumeOnPrepare = false;

    public TwitterVideoPlayer(View itemView, VideoPlayerCallbacks.PlayerStateListener listener) {
        super(itemView, listener);
        videoView = (VideoTextureView) itemView.findViewById(R.id.twitter_video_view);
        controlView = (VideoControlView) itemView.findViewById(R.id.twitter_video_controller);
        controlView.controlListener = new VideoPlayerCallbacks.VideoControlListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                // Control visibility doubles as the mobile-data confirmation flag. Showing the
                // controls also hides the cover.
                TwitterVideoPlayer.this.mobileDataConfirmed = visible;
                if (coverImage.isShown()) coverImage.setVisibility(View.GONE);
            }

            @Override
            public void onSeekBarChanged(boolean hide, int delay) {
                if (callback != null) {
                    callback.onPlayerVisibilityChanged(hide, delay);
                }
            }

            @Override
            public boolean onPlayRequested(int videoPosition) {
                // When the mobile-data warning applies, the hint is shown and the confirmation
                // records whether the video was playing, in which case it is paused. Returning
                // true marks the request as intercepted.
                if (shouldWarnMobileData()) {
                    showNetworkHint(true);
                    mobileDataConfirmed = videoView.isPlaying();
                    if (mobileDataConfirmed) {
                        videoView.pause();
                    }
                    return true;
                }

                notifyPlayerState(videoPosition);
                return false;
            }

            @Override
            public void onFullscreenChanged(boolean fullscreen) {
                if (callback != null) {
                    callback.onFullscreenChanged(fullscreen);
                }
            }
        };
    }

    @Override
    public final void setVideoSource(String videoSource, int position) {
        super.setVideoSource(videoSource, position);
        controlView.setDuration(position);
        // The loading indicator shows while the source opens.
        controlView.updateLoadingState(true, true);
        try {
            videoView.setMediaController(controlView);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The pause applies only before the first frame and only when flagged.
                    // Clearing the flag keeps later prepares from pausing.
                    if (!prepared && resumeOnPrepare) {
                        videoView.pause();
                        resumeOnPrepare = false;
                    }
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled under the MediaPlayer listener
                    // contract.
                    videoView.stopPlayback();
                    showPlaybackError();
                    return true;
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    TwitterVideoPlayer.this.mobileDataConfirmed = false;
                    if (callback != null) {
                        callback.onPlaybackCompleted();
                    }

                    // On completion the cover returns, the loading indicator hides, and the
                    // controls may fade and show the complete state.
                    if (!coverImage.isShown()) coverImage.setVisibility(View.VISIBLE);
                    controlView.updateLoadingState(false, false);
                    controlView.setCanFadeControls(true);
                    controlView.setComplete(true);
                }
            });
            videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    VideoControlView controls = controlView;
                    // Buffering end and render start hide the spinner and mark loaded. Buffering
                    // start shows it only while actually playing.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        controls.loaded = true;
                        controls.updateLoadingState(false, false);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        if (controls.player.isPlaying()) {
                            controls.loaded = false;
                            controls.updateLoadingState(false, true);
                        }
                    } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        controls.updateLoadingState(false, false);
                        controls.loaded = true;
                    }

                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !prepared) {
                        prepared = true;
                        if (coverImage.isShown()) coverImage.setVisibility(View.GONE);
                        // State 1 is reported only when playback starts from position 0, so a
                        // resumed play does not count as a fresh start.
                        if (callback != null && savedPosition == 0) {
                            callback.onStateChanged(1);
                        }
                    }

                    return true;
                }
            });

            // The URI, looping flag and a pending seek of 0 are set on the view before openVideo.
            Uri uri = Uri.parse(videoUrl);
            videoView.uri = uri;
            videoView.looping = false;
            videoView.pendingSeekPosition = 0;
            videoView.openVideo();
            videoView.requestLayout();
            videoView.invalidate();
            videoView.requestFocus();
        } catch (Exception error) {
            // Any exception while wiring or opening hides the loading indicator and shows the
            // error.
            Log.e("TwitterVideoPlayer", "Error occurred during video playback", error);
            controlView.updateLoadingState(false, false);
            showPlaybackError();
        }
    }

    private void showPlaybackError() {
        if (callback != null) {
            // The static flag makes the next VideoPlayStats.reportVideoEnd record zero duration.
            // It is set only when a callback exists, but the error hint shows either way.
            VideoPlayStats.errorOccurred = true;
            callback.onStateChanged(3);
        }

        showErrorHint(true);
    }

    @Override
    public final void play() {
        // An allowed play enables auto play and confirms mobile data, then starts through restore.
        // A disallowed one withdraws the confirmation.
        if (isPlayAllowed()) {
            allowAutoPlay = true;
            mobileDataConfirmed = true;
            restore();
        } else {
            mobileDataConfirmed = false;
        }

        // The hint is refreshed after either branch, so it hides again once playing is allowed.
        showNetworkHint(shouldWarnMobileData());
    }

    @Override
    public final void stopPlayback() {
        controlView.stop();
    }

    @Override
    public final boolean isControllerShowing() {
        return controlView.showing;
    }

    @Override
    public final boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public final void togglePlayback() {
        // When auto play is already enabled, restore resumes playback. Otherwise play first
        // decides whether it may be enabled.
        if (allowAutoPlay) {
            restore();
        } else {
            play();
        }

        notifyPlayerState(0);
    }

    @Override
    public final void restore() {
        if (allowAutoPlay && !hasError) {
            // Seeks back to the paused position before starting, unless the player is already
            // there.
            if (savedPosition > 0 && savedPosition != videoView.getCurrentPosition()) {
                videoView.seekTo(savedPosition);
            }

            // Both the stored confirmation and a fresh isPlayAllowed check are needed to start.
            if (mobileDataConfirmed && isPlayAllowed()) {
                videoView.start();
                controlView.onPlaybackStarted();
            }

            // The cover is hidden only once playback has moved past position 0.
            if (coverImage.getVisibility() != View.GONE && videoView.getCurrentPosition() != 0) {
                coverImage.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void pause() {
        if (videoView.isPlaying()) {
            // The position is saved before pausing so restore can seek back to it. A video that is
            // not playing leaves all state unchanged.
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
            mobileDataConfirmed = false;
            completed = true;
        }
    }

    @Override
    public final void onPlayerReady() {
        controlView.updateLoadingState(false, false);
    }

    @Override
    public final void disableOrientationListener() {
        super.disableOrientationListener();
        // Disabling orientation handling also stops the video view.
        videoView.stopPlayback();
    }

    @Override
    public final void onOrientationChanged(int orientation1, int orientation2) {
        // Portrait and reverse portrait leave fullscreen (false), landscape and reverse landscape
        // enter it (true). Reverse portrait maps to sensor portrait. Other values are ignored.
        if (orientationEnabled) {
            if (orientation2 == OrientationSensor.Orientation.PORTRAIT) {
                controlView.changeOrientation(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (orientation2 == OrientationSensor.Orientation.REVERSE_PORTRAIT) {
                controlView.changeOrientation(false, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else if (orientation2 == OrientationSensor.Orientation.LANDSCAPE) {
                controlView.changeOrientation(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (orientation2 == OrientationSensor.Orientation.REVERSE_LANDSCAPE) {
                controlView.changeOrientation(true, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        }
    }
}
