/*
 * Base for video players that gates playback on the network, on top of overridable control hooks.
 * The constructor finds the cover, network hint and video container in the parent view, and starts
 * an orientation sensor that reports back to this helper. onNetworkChanged pauses and shows the
 * data hint on mobile data unless the user has accepted it, and resumes or plays on WiFi. One hint
 * layout serves both the mobile-data warning and the error retry, and both paths report state 1 or
 * 3 to the PlayerStateListener.
 */
package com.ixriza.news.news.content.video.helper;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.util.NetworkUtils;

public abstract class VideoPlayerHelper implements OrientationSensor.OrientationCallback,
        VideoPlayerCallbacks.NetworkChangeListener, VideoPlayerCallbacks.PlayerControls {

    /**
     * Holds the runtime subclass's simple name, not VideoPlayerHelper.
     */
    public final String tag = getClass().getSimpleName();

    /**
     * Last known network type: 1 is treated as WiFi, and 2 as the non-WiFi type that triggers the
     * data warning. Several methods refresh it from NetworkChangeReceiver.
     */
    protected int networkType = 0;
    // 是否允许非WIFI播放
    boolean mobileDataAllowed = false;
    // 是否WIFI网络要开始播放
    protected boolean isWifi = false;
    // 视频自动播放
    protected boolean allowAutoPlay = false;

    /**
     * Set together with mobileDataAllowed, and only when the user accepts the data warning.
     */
    public boolean mobileDataConfirmed = false;

    protected String videoUrl;

    int startPosition;
    private View networkHintLayout;
    private TextView hintText;
    private TextView hintButton;

    protected boolean orientationEnabled = true;
    private OrientationSensor orientationSensor;
    public SimpleDraweeView coverImage;
    protected ViewGroup videoContainer;
    public VideoPlayerCallbacks.PlayerStateListener callback;
    private Context context;

    /**
     * callback is cast to Context, so a non-null callback that is not a Context throws
     * ClassCastException, and a null callback leaves no sensor. parentView must contain every view
     * looked up below.
     */
    public VideoPlayerHelper(View parentView, VideoPlayerCallbacks.PlayerStateListener callback) {
        this.callback = callback;
        this.context = (Context) callback;
        networkType = NetworkChangeReceiver.getNetworkType();
        // Field initializers have run but no subclass constructor has, so orientationEnabled is
        // still true and orientationSensor is still null here.
        if (orientationEnabled) {
            if(orientationSensor == null && context != null) {
                orientationSensor = new OrientationSensor(context);
                orientationSensor.callback = this;
                OrientationSensor sensor = orientationSensor;
                // The listener is created lazily from the sensor's context and enabled at once;
                // disableOrientationListener is the only method in this class that turns it off.
                if (sensor.listener == null) {
                    sensor.listener = sensor.new RotationListener(sensor.context);
                }
                sensor.listener.enable();
            }
        }

        coverImage = (SimpleDraweeView) parentView.findViewById(R.id.iv_cover);

        networkHintLayout = parentView.findViewById(R.id.layout_network_hint);
        networkHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consumes taps so they do not reach the views below the hint.
            }
        });
        hintText = (TextView) parentView.findViewById(R.id.tv_video_hint);
        hintButton = (TextView) parentView.findViewById(R.id.tv_video_tip_btn);

        videoContainer = (ViewGroup) parentView.findViewById(R.id.layout_video_fragment);
    }

    /**
     * Refreshes networkType, then warns only on type 2 while the user has not accepted mobile
     * data; on type 1 or any other type it returns false.
     */
    public final boolean shouldWarnMobileData() {
        networkType = NetworkChangeReceiver.getNetworkType();
        //非WiFi网络下， 且当前并没有允许移动网络播放的，才触发
        return !mobileDataAllowed && networkType == 2;
    }

    public final boolean isPlayAllowed() {
        return isWifiConnected() || mobileDataAllowed;
    }

    /**
     * Returns false without reading the type when no network is available; otherwise it stores the
     * type and checks it for 1.
     */
    private boolean isWifiConnected() {
        if (NetworkUtils.isNetworkAvailable()) {
            networkType = NetworkChangeReceiver.getNetworkType();
            int type = NetworkChangeReceiver.getNetworkType();
            return type == 1;

        }
        return false;
    }

    /**
     * Also samples the WiFi state, so calling it again, as the retry does, re-evaluates the
     * network.
     */
    public void setVideoSource(String url, int startPosition) {
        videoUrl = url;
        this.startPosition = startPosition;
        isWifi = isWifiConnected();
    }

    /**
     * Ignored while hasError is set, and acts only when the type differs from the stored one.
     * Example: stored 1, new 2, data not accepted: pause, report state 3 and show the hint. Back
     * to 1: with auto-play allowed it restores and reports 1, otherwise it calls play. The hint
     * then hides if the receiver also reports 1.
     */
    public void onNetworkChanged(int currentNetwork) {
        if (hasError) {
            return;
        }
        isWifi = currentNetwork == 1;
        if (networkType != currentNetwork) {
            networkType = currentNetwork;
            // shouldWarnMobileData re-reads networkType from NetworkChangeReceiver, overwriting the value
            // just stored.
            if (shouldWarnMobileData()) {
                pause();
                if (callback != null) {
                    callback.onStateChanged(3);
                }
            } else if (currentNetwork == 1) {
                if (isAutoPlayAllowed()) {
                    restore();
                    if (callback != null) {
                        callback.onStateChanged(1);
                    }
                } else {
                    play();
                }
            }
            showNetworkHint(shouldWarnMobileData());
        }
    }

    public boolean isAutoPlayAllowed() {
        return allowAutoPlay;
    }

    /**
     * Maps playback codes onto listener states: 0 and 2 report 1, and every other code reports 3;
     * nothing happens without a callback.
     */
    public final void notifyPlayerState(int playbackState) {
        if (callback != null) {
            if (playbackState == 0) {
                callback.onStateChanged(1);
            } else if (playbackState == 2) {
                callback.onStateChanged(1);
            } else {
                callback.onStateChanged(3);
            }
        }
    }

    /**
     * The button listener is replaced on every show, and showErrorHint uses the same button, so
     * whichever of the two ran last decides what a tap does.
     */
    public final void showNetworkHint(boolean visible) {
        networkHintLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            hintText.setText(R.string.news_content_video_data_network_tooltip);
            hintButton.setText(R.string.news_content_video_data_network_button);
            hintButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An offline tap only shows a toast. Online, the acceptance is recorded before
                    // the hint hides, so later shouldWarnMobileData calls return false and restore
                    // can proceed.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showResultToast(false, NewsUtils.getNoInternetMessage());
                    } else {
                        mobileDataAllowed = true;
                        mobileDataConfirmed = true;
                        showNetworkHint(false);
                        restore();
                    }
                }
            });
        }
    }

    /**
     * Set by every showErrorHint call, even with visible false, and cleared only by the retry tap;
     * while it is set, onNetworkChanged does nothing.
     */
    protected boolean hasError;

    public final boolean isNetworkHintShowing() {
        return networkHintLayout.getVisibility() == View.VISIBLE;
    }

    public final void showErrorHint(boolean visible) {
        hasError = true;
        hintText.setText(R.string.news_content_video_data_error_tooltip);
        hintButton.setText(R.string.news_content_video_retry_button);
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showResultToast(false, NewsUtils.getNoInternetMessage());
                } else {
                    // showErrorHint(false) sets hasError again, so hasError must be cleared after
                    // this call, not before.
                    showErrorHint(false);
                    if(callback != null) {
                        callback.onStateChanged(1);
                    }
                    hasError = false;
                    setVideoSource(videoUrl, startPosition);
                    play();
                }
            }
        });
        networkHintLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected boolean completed = false;

    public boolean isCompleted() {
        return completed;
    }

    public void setCoverImage(String coverImageUrl) {
        Uri uri = Uri.parse(coverImageUrl);
        coverImage.setImageURI(uri);
    }

    public void onPlayerReady() {

    }

    /**
     * Stops rotation callbacks without releasing the sensor; does nothing when no sensor was
     * created.
     */
    public void disableOrientationListener() {
        if(orientationSensor != null) {
            OrientationSensor sensor = orientationSensor;
            if (sensor.listener != null) {
                sensor.listener.disable();
            }
        }
    }

    // Player controls and host hooks; each player overrides what it supports. The defaults map
    // the controls onto the YouTube holder's hooks (back leaves full screen there).
    public void play() { startPlayback(); }
    public void pause() { onHostPause(); }
    public void restore() { onHostResume(); resumePlayback(); }
    public void stopPlayback() { toggleFullScreen(); }
    public boolean isControllerShowing() { return isFullScreen(); }
    /**
     * The defaults report not playing, enabled and not ready until a subclass overrides them.
     */
    public boolean isPlaying() { return false; }
    public void togglePlayback() {}
    public void startPlayback() {}
    public void resumePlayback() {}
    public void toggleFullScreen() {}
    public boolean isFullScreen() { return false; }
    public boolean isEnabled() { return true; }
    public void stop() {}
    public void release() {}
    public void onHostResume() {}
    public void onHostPause() {}
    protected boolean isPlayerReady() { return false; }
}
