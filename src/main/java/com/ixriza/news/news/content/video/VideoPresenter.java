/*
 * Holds the state shared by the video presenters: the content being shown, the attached VideoView,
 * header and player views, tracking stats and a connectivity receiver. The host calls
 * setContentInfo and setSource, then attachView, which fills the tracking info from the content.
 * initViews then finds the layouts and registers the receiver, and onDestroy unregisters it.
 * Lifecycle, key and player calls from the host arrive in onPause, onResume, onBackKey,
 * handleAction and stop, which pause or restore the player helper and report video start and end.
 * The event hooks are empty here so subclasses can override them.
 */
package com.ixriza.news.news.content.video;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.app.framework.component.view.BoomLikeView;
import com.ixriza.news.R;
import com.ixriza.news.base.message.payload.ContentCarrier;
import com.ixriza.news.base.message.payload.ContentEntry;
import com.ixriza.news.base.message.payload.ContentHolder;
import com.ixriza.news.base.message.payload.ContentWrapper;
import com.ixriza.news.base.message.payload.SessionInfo;
import com.ixriza.news.news.board.data.BaseContent;
import com.ixriza.news.news.board.data.BoardContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ShortContent;
import com.ixriza.news.news.content.detail.temp.cache.ContentParams;
import com.ixriza.news.news.content.detail.view.ContentHeaderView;
import com.ixriza.news.news.content.model.ContentBase;
import com.ixriza.news.news.content.model.NewsContent;
import com.ixriza.news.news.content.video.VideoContract.Presenter;
import com.ixriza.news.news.content.video.VideoContract.VideoView;
import com.ixriza.news.news.content.video.helper.NetworkChangeReceiver;
import com.ixriza.news.news.content.video.helper.SystemUiHelper;
import com.ixriza.news.news.content.video.helper.VideoPlayStats;
import com.ixriza.news.news.content.video.helper.VideoPlayerHelper;
import com.ixriza.news.news.content.video.model.VideoItem;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.news.follow.data.MediaInfo;

/**
 * This is the base presenter for the video screen. getDetailLayoutId from Presenter is left to
 * subclasses. This class keeps tracking info, follow state, lifecycle forwarding and the
 * connectivity receiver.
 */
public abstract class VideoPresenter implements Presenter<VideoView> {

    public ContentInfo contentInfo;
    public VideoView view;
    protected View headerLayout;
    protected ViewGroup contentLayout;
    public ContentHeaderView headerView;
    protected SystemUiHelper controller;
    protected VideoPlayerHelper playerHelper;
    protected ContentParams lastReadArticle;
    protected ImageView iconView;
    protected TextView titleView;
    protected View placeholderView;
    protected ImageView imageView;
    protected TextView durationView;
    protected BoomLikeView likeView;
    protected String source;

    /**
     * Created up front, so setTrackingInfo can write its fields before any view is attached.
     */
    public VideoPlayStats trackingInfo = new VideoPlayStats();
    private NetworkChangeReceiver networkReceiver;
    /**
     * Set by stop and never cleared in this class; VideoPlayerActivity.showLoading reads it.
     */
    boolean stopped = false;
    /**
     * 1 while paused and 0 after onResume; the network listener skips player updates while it is
     * 1.
     */
    int pauseState = 0;

    public final void attachView(VideoView view) {
        this.view = view;

        // The tracking source is always feed here, whatever setSource was given.
        if (contentInfo != null) {
            setTrackingInfo(getVideoSource(contentInfo), "feed");
        }
    }

    protected static MediaInfo getMediaInfo(ContentInfo contentInfo) {
        MediaInfo mediaInfo = null;
        // Breaking info wins for a breaking item. Otherwise the article info's media is used, even
        // when the item is not flagged as an article.
        if (contentInfo != null && (contentInfo.getArticleInfo() != null || contentInfo.getBreakingInfo() != null)) {
            if (contentInfo.isBreaking() && contentInfo.getBreakingInfo() != null)
                mediaInfo = contentInfo.getBreakingInfo().getMedia();
            else if (contentInfo.getArticleInfo() != null)
                mediaInfo = contentInfo.getArticleInfo().getMedia();
        }
        return mediaInfo;
    }

    public static VideoItem createVideoModel(ContentInfo contentInfo) {
        VideoItem model = null;
        if (contentInfo != null && (contentInfo.getArticleInfo() != null || contentInfo.getBreakingInfo() != null)) {
            // Unlike getMediaInfo, the kind flag must match: an item that has article info but is
            // flagged neither article nor breaking gives null.
            if (contentInfo.isArticle() && contentInfo.getArticleInfo() != null) {
                model = new VideoItem(contentInfo.getArticleInfo());
            } else if (contentInfo.isBreaking() && contentInfo.getBreakingInfo() != null) {
                model = new VideoItem(contentInfo.getBreakingInfo());
            }
        }
        return model;
    }

    public static BaseContent getVideoSource(ContentInfo contentInfo) {
        BaseContent content = null;
        if (contentInfo != null && (contentInfo.getArticleInfo() != null || contentInfo.getBreakingInfo() != null)) {
            if (contentInfo.isArticle() && contentInfo.getArticleInfo() != null) {
                content = contentInfo.getArticleInfo();
            } else if (contentInfo.isBreaking() && contentInfo.getBreakingInfo() != null) {
                content = contentInfo.getBreakingInfo();
            }
        }
        return content;
    }

    public void initViews() {
        if (view != null) {
            // The view is cast to Activity, so attachView must have received an Activity, as
            // VideoPlayerActivity is.
            contentLayout = (ViewGroup) ((Activity) view).findViewById(R.id.layout_content);
            headerLayout = ((Activity) view).findViewById(R.id.layout_header);
        }

        final VideoView viewValue = view;
        if (viewValue != null) {
            networkReceiver = new NetworkChangeReceiver(new NetworkChangeReceiver.NetworkTypeListener() {
                @Override
                public void onNetworkTypeChanged(int currentType) {
                    // Network changes during a pause are dropped; onResume reads the network type
                    // itself to catch up.
                    if (playerHelper != null && pauseState != 1) {
                        playerHelper.onNetworkChanged(currentType);
                    }
                }
            });
            ((Activity) viewValue).registerReceiver(networkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void bindHeader(ContentHeaderView headerView, ContentInfo contentInfo) {
        final VideoView view = this.view;
        if (view != null) {
            view.updateFollowState(headerView, contentInfo);
        }
    }

    public final void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    public void onShareEvent(SessionInfo sessionInfo) {
    }

    public void onFollowStateChanged(MediaInfo event) {
        final MediaInfo mediaInfo = getMediaInfo(contentInfo);
        // Only an event for the same media id updates the cached flag. A follow also marks the
        // guidance as shown and hides it, while an unfollow only updates the flag.
        if (mediaInfo != null && event != null
                && mediaInfo.getMediaId() == event.getMediaId()) {
            mediaInfo.setFollowed(event.isFollowed());
            if (event.isFollowed()) {
                MediaFollowManager.markContentFollowGuidanceShown();
                resetStatus();
            }
        }
    }

    public void onCommentEvent(NewsContent newsContent) {
    }

    public void onVideoEvent(ContentEntry contentEntry) {
    }

    public void onLoginEvent(ContentHolder contentStruct) {
    }

    public void onLogoutEvent(ContentWrapper content) {
    }

    public void onLikeStateChanged(boolean like, ContentInfo contentInfo) {
    }

    public void onContentChanged(ContentInfo contentInfo) {
    }

    public void onSettingsEvent(ContentCarrier event) {
    }

    protected final boolean isBnBreaking(ContentInfo contentInfo) {
        // True only for a breaking item whose info has IsBn set, and only once a view is attached.
        return view != null && contentInfo != null
                && contentInfo.isBreaking()
                && contentInfo.getBreakingInfo() != null
                && contentInfo.getBreakingInfo().getIsBn();
    }

    final void stop() {
        stopped = true;
        // 3 is the end action in performAction, so this reports the video end.
        performAction(3);
    }

    final void setFullscreen(boolean fullscreen) {
        view.setPlayerFullscreen(controller, fullscreen);
    }

    final void setFullscreenOrientation(boolean fullscreen, int orientation) {
        view.setPlayerFullscreenOrientation(controller, fullscreen, orientation);
    }

    final void handleAction(int action) {
        performAction(action);
    }

    protected final void performAction(int action) {
        if (trackingInfo != null) {
            // 1: playback started, 3: playback stopped
            switch (action) {
                case 1:
                    trackingInfo.reportVideoStart();
                    break;
                case 3:
                    trackingInfo.reportVideoEnd();
                    break;
            }
        }
    }

    public void onPause() {
        pauseState = 1;
        if (playerHelper != null) {
            playerHelper.pause();
            // mobileDataConfirmed is reset on every pause.
            playerHelper.mobileDataConfirmed = false;
        }
    }

    public void onResume() {
        pauseState = 0;

        if (playerHelper != null) {
            // After restoring, a completed player is put back into its ready state. It is then
            // told the current network type, because changes made during the pause were dropped.
            playerHelper.restore();
            if (playerHelper.isCompleted()) {
                playerHelper.onPlayerReady();
            }
            playerHelper.onNetworkChanged(NetworkChangeReceiver.getNetworkType());
        }
    }

    public void onConfigurationChanged() {

    }

    public final void onDestroy() {
        final VideoView viewValue = view;
        // Unregisters only when initViews registered a receiver, since unregistering a receiver
        // that was never registered throws in Android.
        if (viewValue != null && networkReceiver != null) {
            ((Activity) viewValue).unregisterReceiver(networkReceiver);
        }

        if (playerHelper != null) {
            playerHelper.disableOrientationListener();
        }
    }

    public final void onFinish() {
        performAction(3);
    }

    final boolean onBackKey(int keyCode) {
        // Consumes back only while the controller is showing, and stops playback when it does.
        // Otherwise it returns false and the activity handles back.
        if (keyCode == KeyEvent.KEYCODE_BACK && playerHelper != null && playerHelper.isControllerShowing()) {
            playerHelper.stopPlayback();
            return true;
        }

        return false;
    }

    /**
     * Needs contentInfo and playerHelper to be set. Content that is neither an article nor a
     * breaking item passes a null id and a time of 0.
     */
    protected final void loadVideo() {
        String videoId = null;
        int videoTime = 0;

        if (contentInfo.isArticle() && contentInfo.getArticleInfo() != null) {
            BoardContent articleInfo = contentInfo.getArticleInfo();
            videoId = articleInfo.getVideoId();
            videoTime = articleInfo.getVideoTime();
        } else if (contentInfo.isBreaking() && contentInfo.getBreakingInfo() != null) {
            ShortContent breakingInfo = contentInfo.getBreakingInfo();
            videoId = breakingInfo.getVideoId();
            videoTime = breakingInfo.getVideoTime();
        }

        playerHelper.setVideoSource(videoId, videoTime);
        playerHelper.play();
    }

    protected final void showSystemBar() {
        if (view != null && view.isLandscape()) {
            // Follow guidance is shown only in landscape, placed into contentLayout, and needs
            // headerView to be set.
            headerView.showFollowGuidance(contentLayout);
        }
    }

    final void resetStatus() {
        if (headerView != null) {
            headerView.hideFollowGuidanceAnimated();
        }
    }

    protected final void dismissControls() {
        headerView.hideFollowGuidance();
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public final void setLastReadArticle(ContentParams last) {
        new StringBuilder("setLastReadArticle is ").append(last == null ? "null" : "not null");
        lastReadArticle = last;
    }

    public final void setTrackingInfo(BaseContent content, String contentSource) {
        if (content != null) {
            // Board content is tracked as article and short content as bn. Any other BaseContent
            // leaves videoId and contentType unchanged but still sets id and source.
            if (content instanceof BoardContent) {
                trackingInfo.videoId = ((BoardContent) content).getVideoId();
                trackingInfo.contentType = "article";
            } else if (content instanceof ShortContent) {
                trackingInfo.videoId = ((ShortContent) content).getVideoId();
                trackingInfo.contentType = "bn";
            }
            trackingInfo.contentId = content.getId();
            trackingInfo.contentSource = contentSource;
        }
    }

    public void onRefreshEvent(ContentBase detail) {
    }
}
