/*
 * Embeds a YouTube player page in a WebView and links it to the app in both directions. loadPlayer
 * reads an HTML page from a raw resource and loads it under the youtube.com base URL. The page's
 * script calls back through PlayerAPIBridge, which updates flags on the player and publishes each
 * event as a Message2 on playerApiSubject. MessageSubscriber instances observe that subject on the
 * main thread and route each event to a hook method. Commands go to the page as javascript: URLs,
 * and these are sent only after the page script has reported init (playerLoaded).
 */
package com.ixriza.news.news.content.video.youtube.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixriza.news.R;
import com.ixriza.news.base.util.NetworkUtils;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class YoutubeIFramePlayer extends WebView {


    /**
     * Last URL passed to setCoverImage; a null or empty URL is stored but never given to the cover
     * view.
     */
    String coverImage;
    public PlaybackControlView playbackControlView;
    /**
     * Every bridge callback is published here; the bridge drops messages while this is null, which
     * lasts until setPlayerAPISubject or loadPlayer sets it.
     */
    public Subject<Message2> playerApiSubject;
    protected OnVideoPlayStateListener playStateListener;
    SimpleDraweeView coverView;
    private int duration;
    private int savedWidth;
    private int savedHeight;
    private String videoId = "";
    /**
     * Holds -104 until setPlaybackState or updatePlaybackState replaces it; onPause writes 2.
     */
    public int playbackState = -104;
    /**
     * Set true by the bridge's onReady and false by the constructor; requestCurrentTime asks the
     * page only while it is true.
     */
    public boolean ready = false;
    /**
     * Lets isPlayable and playVideo go ahead off Wi-Fi; the constructor clears it and no method
     * here sets it, so callers write the public field.
     */
    public boolean playPermission = false;
    /**
     * True once the page script reports init and reset by every loadPlayer; pause, play and
     * clearCheckTasks calls are sent only while it is true.
     */
    private boolean playerLoaded = false;
    /**
     * Limits the reload requested by the page's initializePlayer to one; playVideo sets it back to
     * 0.
     */
    private int retryCount = 0;
    /**
     * While true, loadDataWithBaseURL ignores every load, including the page load in loadPlayer.
     */
    public volatile boolean loadBlocked = false;
    public boolean firstPlayStarted = false;
    public boolean errorState = false;
    /**
     * Set on the first onPageStarted; from then on loadPlayer stops adding subscribers, so reloads
     * don't stack duplicate handlers.
     */
    private boolean pageStarted = false;
    public boolean fullScreen = false;
    private FullScreenProcessor fullScreenProcessor;
    /**
     * Subject already subscribed for the control view, compared by identity so passing the same
     * subject again adds no second listener.
     */
    private Subject<Message2> controlViewSubject;

    /**
     * Field initializers run after WebView's constructor returns and before the body below, so
     * getSettings can be called here.
     */
    private WebSettings webSettings = getSettings();

    public YoutubeIFramePlayer(Context context) {
        super(context);
        // The cover, control view, clients and bridge are created only when settings exist.
        if(webSettings != null){
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setDomStorageEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            setScrollbarFadingEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // The cover is added hidden; setCoverImage changes only its image, not its visibility.
            coverView = new SimpleDraweeView(getContext());
            hideCoverImage();

            addView(coverView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            playbackControlView = new PlaybackControlView(getContext());
            // Attached here so the control view already has its player when setPlayerAPISubject
            // checks controlView.player.
            playbackControlView.attachToPlayer(YoutubeIFramePlayer.this);

            setWebChromeClient(new WebChromeClient() {
                @Override
                public Bitmap getDefaultVideoPoster() {
                    Bitmap bitmap = null;
                    try {
                        bitmap = super.getDefaultVideoPoster();
                    } catch (Exception e) {
                    }
                    return bitmap == null ? Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565) : bitmap;
                }
            });

            // Exposes the bridge to page script as the global YTPlayerAPIBridge; only its
            // @JavascriptInterface methods are callable from script.
            addJavascriptInterface(new PlayerAPIBridge(), PlayerAPIBridge.JS_INTERFACE_NAME);

            setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    pageStarted = true;
                }
            });
        }

        // Lets the parent show through before the page paints.
        setBackgroundColor(Color.TRANSPARENT);
        setReady(false);
        playPermission = false;
    }

    @SuppressWarnings("unused")
    public final void setOnVideoPlayStateListener(OnVideoPlayStateListener playStateListener) {
        this.playStateListener = playStateListener;
    }

    public final void setFullScreenProcessor(FullScreenProcessor fullScreenProcessor) {
        this.fullScreenProcessor = fullScreenProcessor;
    }

    public final void setPlaybackState(int state) {
        playbackState = state;
    }

    /**
     * Unlike setPlaybackState, also refreshes the controls, so it needs playbackControlView to
     * exist.
     */
    public final void updatePlaybackState(int state) {
        setPlaybackState(state);
        playbackControlView.updateControlsForState();
    }

    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    public final boolean getPlayPermission() {
        return playPermission;
    }

    public final int getPlaybackState() {
        return playbackState;
    }

    public final PlaybackControlView getPlaybackControlView() {
        return playbackControlView;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
        playbackControlView.setDuration(duration);
    }

    public final int getDuration() {
        return duration;
    }

    /**
     * True on Wi-Fi or with permission; on mobile data with playPermission false it returns false,
     * and onPageScriptInit then calls setVideoPlayInfo instead of playVideoOnReady.
     */
    public final boolean isPlayable(){
        return NetworkUtils.isWifiConnected() || playPermission;
    }

    public final void setPlayerAPISubject(Subject<Message2> playerAPISubject) {
        // A null argument is replaced by PublishSubject.<Message2>create(), so playerApiSubject is non-null
        // afterwards. loadPlayer relies on this before it calls observeOn.
        this.playerApiSubject = playerAPISubject == null? PublishSubject.<Message2>create() : playerAPISubject;
        // Attaching again makes sure controlView.player is set before the condition below.
        playbackControlView.attachToPlayer(YoutubeIFramePlayer.this);

        // let the control view follow the player events once it is attached
        PlaybackControlView controlView = this.playbackControlView;
        Subject<Message2> subject = this.playerApiSubject;
        // Subscribes the control view only when the subject differs from the one already
        // subscribed.
        if (subject != null && controlView.player != null && subject != controlViewSubject) {
            // Each new subject gets one subscriber for the control view.
            controlViewSubject = subject;
            subject.observeOn(AndroidSchedulers.mainThread()).subscribe(new PlaybackControlViewListener(controlView));
        }
    }

    public final Subject<Message2> getPlayerAPISubject() {
        return playerApiSubject;
    }

    @Override
    public final void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // The flag check and the load run under the player's monitor; a blocked load is dropped,
        // not deferred.
        synchronized (this) {
            if (!loadBlocked) {
                super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            }
        }
    }

    public final void notifyVideoEnded() {
        if (playStateListener != null) {
            playStateListener.onVideoEnded();
        }
    }

    public final void setCoverImage(String coverImageUrl) {
        coverImage = coverImageUrl;
        if (!TextUtils.isEmpty(coverImage)) {
            coverView.setImageURI(coverImage);
        }
    }

    public final void hideCoverImage() {
        coverView.setVisibility(View.GONE);
    }

    /**
     * Reads the raw page as UTF-8, ending every line with "\n"; if any exception occurs it logs it
     * and returns the empty string, which then gets loaded as the page.
     */
    private String getVideoPlayerHTML() {
        String html = "";
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.player);
            InputStreamReader stream = new InputStreamReader(inputStream, "utf-8");
            BufferedReader reader = new BufferedReader(stream);
            StringBuilder inputBuffer = new StringBuilder("");
            String line;
            while ((line = reader.readLine()) != null) {
                inputBuffer.append(line).append("\n");
            }
            inputStream.close();
            html = inputBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }

    @Override
    public final void onPause() {
        // The state and controls are updated, and the page's check tasks and playback are stopped,
        // before the WebView's own pause runs.
        updatePlaybackState(2);
        if(playerLoaded){
            loadUrl("javascript:clearCheckTasks()");
        }
        pausePlayback();
        super.onPause();
    }

    @SuppressWarnings("unused")
    public final void toggleFullScreen(){
        if(fullScreenProcessor != null){
            // The layout params change and fullScreen flips only when the processor returns true.
            if(!fullScreenProcessor.handleFullScreen(!fullScreen)){
                return;
            }
            if(!fullScreen){
                savedWidth = getLayoutParams().width;
                savedHeight = getLayoutParams().height;

                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = savedWidth;
                params.height = savedHeight;
                setLayoutParams(params);
            }

            fullScreen = !fullScreen;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void loadPlayer() {
        // getSettings may have returned null during construction, so it is tried again; if it is
        // still null, nothing loads.
        if(webSettings == null){
            webSettings = getSettings();
            if(webSettings == null) {
                return;
            }
        }

        // JavaScript is turned on only here, so the page script and bridge run only after
        // loadPlayer.
        webSettings.setJavaScriptEnabled(true);

        // Reloads requested by onInitializePlayer happen after the page has started, so they reuse
        // this subscriber instead of adding another.
        if (!pageStarted) {
            // Ensures playerApiSubject is non-null and the control view is subscribed before
            // subscribing below.
            setPlayerAPISubject(this.playerApiSubject);
            this.playerApiSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new MessageSubscriber() {
                @Override
                public void onPageScriptInit() {
                    playerLoaded = true;
                    // With no video id, nothing is queued; playVideo must be called later.
                    if (!TextUtils.isEmpty(videoId)) {
                        if (isPlayable()) {
                            // JSONObject.quote turns the id into a JS string literal; for id abc
                            // at progress 30 this loads javascript:playVideoOnReady("abc", 30).
                            loadUrl("javascript:playVideoOnReady(" + JSONObject.quote(videoId) + ", " +
                                    getPlaybackControlView().getCurrentProgress() + ")");
                        } else {
                            loadUrl("javascript:setVideoPlayInfo(" + JSONObject.quote(videoId) + ", " + getPlaybackControlView().getCurrentProgress() + ")");
                        }
                    }
                }

                @Override
                public void onInitializePlayer() {
                    // reload the player page once when the page asks for initialization
                    if (retryCount <= 0) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                loadPlayer();
                            }
                        });
                        retryCount++;
                    }
                }

                @Override
                public void onCurrentTime(int time) {
                    // Reports the stored duration with the reported time, so the listener receives
                    // 0 as duration until setDuration is called.
                    super.onCurrentTime(time);
                    if (playStateListener != null) {
                        playStateListener.onProgress(duration, time);
                    }
                }
            });
        }

        // Cleared before loading so commands wait until the new page's script reports init.
        playerLoaded = false;
        // The youtube.com base URL gives the loaded page that origin.
        loadDataWithBaseURL("https://www.youtube.com", getVideoPlayerHTML(), "text/html", "utf-8", null);
    }

    public final void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public final void setCurrentProgress(int currentProgress) {
        getPlaybackControlView().setCurrentProgress(currentProgress);
    }

    /**
     * The answer arrives later via the bridge's onGetCurrentTime, which publishes
     * MESSAGE_ON_GET_CURRENT_TIME to the onCurrentTime hooks.
     */
    public final void requestCurrentTime(){
        if (ready) {
            loadUrl("javascript:fetchCurrentTime()");
        }
    }

    public final void playVideo() {
        // Also proceeds with no network at all; the call is skipped only on a connection other
        // than Wi-Fi when playPermission is false.
        if(NetworkUtils.isWifiConnected() || playPermission || !NetworkUtils.isNetworkAvailable()){
            String temp = videoId;
            int currentPosition = getPlaybackControlView().getCurrentProgress();
            this.videoId = temp;
            // Without an id or an initialized page, the call is dropped, not queued.
            if (!TextUtils.isEmpty(this.videoId) && playerLoaded) {
                if (retryCount > 0) {
                    // Resetting lets a later initialization request from the page trigger another
                    // reload.
                    retryCount = 0;
                }
                loadUrl("javascript:playVideo(" + JSONObject.quote(this.videoId) + "," + currentPosition + ")");
            }
        }
    }

    public final void pausePlayback() {
        if(playerLoaded){
            loadUrl("javascript:pauseVideo()");
        }
    }

    /**
     * The type of data depends on the code: Integer for state, error, time and duration, Float for
     * rate, String for quality, and null otherwise.
     */
    static final class Message2 {
        final int type;
        final Object data;

        Message2(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * Subclasses override only the hooks they need; the rest do nothing. accept casts its argument to
     * Message2, so any other object throws ClassCastException.
     */
    public static class MessageSubscriber implements Consumer<Object> {

        public void onReady() {
        }

        public void onStateChange(int state) {
        }

        public void onError() {
        }

        public void onPageScriptInit() {
        }

        public void onInitializePlayer() {
        }

        public void onConnectionError() {
        }

        public void onCurrentTime(int time) {
        }

        public void onDuration(int duration) {
        }

        /**
         * Cases that carry data skip their hook when data is null; the quality and API-change
         * codes reach no hook.
         */
        @Override
        public final void accept(Object o) throws Exception {
            Message2 message = (Message2) o;
            switch (message.type) {
                case PlayerAPIBridge.MESSAGE_ON_READY:
                    onReady();
                    break;
                case PlayerAPIBridge.MESSAGE_ON_STATE_CHANGE:
                    if (message.data != null) {
                        onStateChange((Integer)message.data);
                    }
                    break;
                case PlayerAPIBridge.MESSAGE_ON_ERROR:
                    if (message.data != null) {
                        int errorCode = (Integer) message.data;
                        onError();
                    }
                    break;
                case PlayerAPIBridge.MESSAGE_ON_PAGE_SCRIPT_INIT:
                    onPageScriptInit();
                    break;
                case PlayerAPIBridge.MESSAGE_ON_INITIALIZE_PLAYER:
                    onInitializePlayer();
                    break;
                case PlayerAPIBridge.MESSAGE_ON_CONNECTION_ERROR:
                    onConnectionError();
                    break;
                case PlayerAPIBridge.MESSAGE_ON_PLAYBACK_RATE_CHANGE:
                    if (message.data != null) {
                        float playBackRate = (Float) message.data;
                    }
                    break;
                case PlayerAPIBridge.MESSAGE_ON_PLAYBACK_QUALITY_CHANGE:
                    break;
                case PlayerAPIBridge.MESSAGE_ON_GET_CURRENT_TIME:
                    if (message.data != null) {
                        int time = (Integer) message.data;
                        onCurrentTime(time);
                    }
                    break;
                case PlayerAPIBridge.MESSAGE_ON_GET_DURATION:
                    if (message.data != null) {
                        int duration = (Integer) message.data;
                        onDuration(duration);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Page script calls these methods on a WebView background thread, so subscribers switch to the
     * main thread with observeOn before touching views.
     */
    private class PlayerAPIBridge {
        static final String JS_INTERFACE_NAME = "YTPlayerAPIBridge";

        static final int MESSAGE_ON_READY = 1;
        static final int MESSAGE_ON_STATE_CHANGE = 2;
        static final int MESSAGE_ON_PLAYBACK_QUALITY_CHANGE = 3;
        static final int MESSAGE_ON_PLAYBACK_RATE_CHANGE = 4;
        static final int MESSAGE_ON_ERROR = 5;
        static final int MESSAGE_ON_API_CHANGE = 6;
        static final int MESSAGE_ON_GET_CURRENT_TIME = 7;
        static final int MESSAGE_ON_GET_DURATION = 8;
        static final int MESSAGE_ON_CONNECTION_ERROR = 9;
        static final int MESSAGE_ON_PAGE_SCRIPT_INIT = 10;
        static final int MESSAGE_ON_INITIALIZE_PLAYER = 11;

        /**
         * Messages sent while no subject is set are lost.
         */
        private void onMessage(int code, Object data) {
            if (playerApiSubject != null) {
                playerApiSubject.onNext(new Message2(code, data));
            }
        }

        @JavascriptInterface
        public void onReady() {
            errorState = false;
            setReady(true);
            onMessage(MESSAGE_ON_READY, null);
        }

        @JavascriptInterface
        public void onStateChange(int state) {
            // firstPlayStarted is set by the first state 1 and is never cleared here.
            if (state == 1) {
                if (!firstPlayStarted) {
                    firstPlayStarted = true;
                }
            }

            // Any state change clears errorState, including after an error.
            errorState = false;
            onMessage(MESSAGE_ON_STATE_CHANGE, state);
        }

        @JavascriptInterface
        public void onPlaybackQualityChange(String quality) {
            onMessage(MESSAGE_ON_PLAYBACK_QUALITY_CHANGE, quality);
        }

        @JavascriptInterface
        public void onPlaybackRateChange(float rate) {
            onMessage(MESSAGE_ON_PLAYBACK_RATE_CHANGE, rate);
        }

        @JavascriptInterface
        public void onError(int error) {
            // Codes 150 and 101 set errorState; other codes leave it unchanged, but every code is
            // forwarded.
            switch (error) {
                case 150:
                case 101:
                    errorState = true;
                    break;
                default:
                    break;
            }
            onMessage(MESSAGE_ON_ERROR, error);
        }

        @JavascriptInterface
        public void onApiChange() {
            onMessage(MESSAGE_ON_API_CHANGE, null);
        }

        @JavascriptInterface
        public void onGetCurrentTime(int time) {
            onMessage(MESSAGE_ON_GET_CURRENT_TIME, time);
        }

        @JavascriptInterface
        public void onGetDuration(int duration) {
            onMessage(MESSAGE_ON_GET_DURATION, duration);
        }

        @JavascriptInterface
        public void onConnectionError() {
            // Sets errorState before forwarding, so subscribers see the flag already set.
            errorState = true;
            onMessage(MESSAGE_ON_CONNECTION_ERROR, null);
        }

        @JavascriptInterface
        public void onPageScriptInit() {
            onMessage(MESSAGE_ON_PAGE_SCRIPT_INIT, null);
        }

        @JavascriptInterface
        public void initializePlayer() {
            onMessage(MESSAGE_ON_INITIALIZE_PLAYER, null);
        }
    }

    /**
     * Returns whether the player should apply the layout change and flip fullScreen.
     */
    public interface FullScreenProcessor {
        boolean handleFullScreen(boolean fullScreen);
    }

    /**
     * onProgress receives the stored duration and each reported time; onVideoEnded is called from
     * notifyVideoEnded.
     */
    public interface OnVideoPlayStateListener {
        void onProgress(int duration, int currentPosition);

        void onVideoEnded();
    }
}
