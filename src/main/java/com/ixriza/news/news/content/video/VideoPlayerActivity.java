/*
 * Hosts a video detail screen on top of BaseContentActivity and hands most behavior to a
 * VideoPresenter chosen for the content. loadContentFromIntent picks a Twitter or feed presenter
 * from the content's video source, gives it the content and source, and attaches this activity as
 * its view. Later lifecycle calls, configuration changes, key presses, player callbacks and
 * event-bus messages are passed on to that presenter. The presenter in turn calls back here for
 * fullscreen and orientation, control visibility, follow toggling, sharing, comments and the
 * favorite menu. Loaded content and detail data are also written to read history.
 */
package com.ixriza.news.news.content.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.message.Envelope;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.ContentCarrier;
import com.ixriza.news.base.message.payload.ContentEntry;
import com.ixriza.news.base.message.payload.ContentHolder;
import com.ixriza.news.base.message.payload.ContentWrapper;
import com.ixriza.news.base.message.payload.MediaEntry;
import com.ixriza.news.base.message.payload.SessionInfo;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.ui.dialog.ActionItem;
import com.ixriza.news.base.ui.dialog.ListDialog;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.view.ContentActionMenu;
import com.ixriza.news.news.content.comment.CommentActions;
import com.ixriza.news.news.content.detail.BaseContentActivity;
import com.ixriza.news.news.content.detail.view.ContentHeaderView;
import com.ixriza.news.news.content.favorite.FavoriteActions;
import com.ixriza.news.news.content.model.ContentBase;
import com.ixriza.news.news.content.model.NewsContent;
import com.ixriza.news.news.content.video.VideoContract.Presenter;
import com.ixriza.news.news.content.video.VideoContract.VideoView;
import com.ixriza.news.news.content.video.helper.SystemUiHelper;
import com.ixriza.news.news.content.video.twitter.TwitterVideoContentView;
import com.ixriza.news.news.content.video.youtube.VideoFeedContentView;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.settings.history.HistoryReadManager;
import com.ixriza.news.settings.history.data.HistoryReadSource;
import com.ixriza.news.share.ShareData;
import com.ixriza.news.share.ShareHelper;
import com.ixriza.news.share.ShareSource;
import com.ixriza.news.user.LoginHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class VideoPlayerActivity extends BaseContentActivity implements VideoView {

    /**
     * Set by loadContentFromIntent or accept and null until content exists, which is why most of
     * the forwarding below checks it first.
     */
    private VideoPresenter videoPresenter;

    /**
     * The presenter passed here replaces videoPresenter. It must be a VideoPresenter, or the cast in
     * onModeChanged throws.
     */
    @Override
    public final void accept(Presenter presenter) {
        onModeChanged(presenter);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // rootContainer is touched only after super.onCreate has run. setFitsSystemWindows(false)
        // lets the layout draw under the system bars instead of being padded by them.
        setLightStatusBar(false);
        super.onCreate(savedInstanceState);
        rootContainer.setFitsSystemWindows(false);
    }

    @Override
    public final boolean isNightMode() {
        // Returns true in every case, so the base activity treats this screen as night mode
        // whatever the user has set.
        return true;
    }

    @Override
    public final boolean isTranslucentStatus() {
        return true;
    }

    /**
     * Twitter videos, in article or breaking info, get TwitterVideoContentView and anything else
     * gets VideoFeedContentView. With no contentInfo, videoPresenter stays unset.
     */
    @Override
    public final void loadContentFromIntent(Intent intent) {
        super.loadContentFromIntent(intent);
        // reportSource is overwritten only when the intent carries a source extra; otherwise the
        // value it already holds stays.
        if (intent.hasExtra("source")) {
            reportSource = intent.getStringExtra("source");
        }
        VideoPresenter presenter = null;
        if (contentInfo != null) {
            if (contentInfo != null) {
                // The video source is compared with twitter through StringUtils.isEqual. For
                // example, an article whose article info has video source twitter gets
                // TwitterVideoContentView, while a breaking item with any other source falls
                // through to VideoFeedContentView.
                if (contentInfo.isArticle() && contentInfo.getArticleInfo() != null && StringUtils.isEqual(contentInfo.getArticleInfo().getVideoSource(), "twitter")) {
                    presenter = new TwitterVideoContentView();
                } else if (contentInfo.isBreaking() && contentInfo.getBreakingInfo() != null && StringUtils.isEqual(contentInfo.getBreakingInfo().getVideoSource(), "twitter")) {
                    presenter = new TwitterVideoContentView();
                }
                if (presenter == null) {
                    presenter = new VideoFeedContentView();
                }
            }
            onModeChanged(presenter);

            // Content and source are set before attachView because attachView reads contentInfo to
            // fill in the tracking info.
            videoPresenter.setContentInfo(contentInfo);
            videoPresenter.setSource(contentSource);
            videoPresenter.attachView(this);
        }
    }

    @Override
    protected final void onLayoutReady() {
        super.onLayoutReady();

        // The base screen's more, share, favorite and comment controls are hidden first, and the
        // presenter then sets up its own views through initViews.
        moreButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        mFavoriteView.setVisibility(View.GONE);
        mLayoutComment.setVisibility(View.GONE);

        // initViews looks up views by id and registers the connectivity receiver, so it can run
        // only once the layout exists.
        if (videoPresenter != null) {
            videoPresenter.initViews();
        }
    }

    @Override
    public final View getHeaderView() {
        return mLayoutHeader;
    }

    /**
     * Returns the swipe-back layout's system tint view, or null when there is no swipe-back
     * layout. setControlsVisible shows and hides this view.
     */
    private View isContentValid() {
        return swipeBackLayout == null ? null : swipeBackLayout.getSystemTintView();
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public final boolean isLandscape() {
        return super.isLandscape();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoPresenter != null) {
            videoPresenter.onConfigurationChanged();
        }
    }

    @Override
    public final int getDetailLayoutId() {
        // Returns 0 when no presenter has been chosen yet.
        return videoPresenter == null ? 0 : videoPresenter.getDetailLayoutId();
    }

    private void onModeChanged(Presenter presenter) {
        videoPresenter = (VideoPresenter) presenter;
    }

    @Override
    public final void initDetailData() {
        // With no network, the load state shows NO_NETWORK and the base load is skipped. With a
        // network, the base load runs and onContentShown follows it.
        if (!NetworkUtils.isNetworkAvailable()) {
            getLoadState().setState(LoadState.LoadStateType.NO_NETWORK);
        } else {
            super.initDetailData();
            onContentShown();
        }
    }

    @Override
    public final boolean needLoadState() {
        return true;
    }

    @Override
    public final void onRetry() {
        // Retries only while contentLoader is still null and the network is available.
        if (contentLoader == null && NetworkUtils.isNetworkAvailable()) {
            initDetailData();
        }
    }

    @Override
    public final boolean showLoading() {
        // True only once the presenter's stop has set its stopped flag; false while there is no
        // presenter.
        return videoPresenter != null && videoPresenter.stopped;
    }

    @Override
    public final void setContentPayload(NewsContent newsContent) {
        super.setContentPayload(newsContent);
        // The history record takes its type from contentInfo when present and null otherwise. The
        // presenter then gets the payload through onCommentEvent, which the base presenter leaves
        // empty.
        HistoryReadManager.updateRecord(new HistoryReadSource(newsContent, contentInfo == null ? null : contentInfo.getType()));
        if (videoPresenter != null) {
            videoPresenter.onCommentEvent(newsContent);
        }
    }

    @Override
    public final void onContentDetailLoaded(ContentBase contentBase) {
        super.onContentDetailLoaded(contentBase);
        // Same pattern as setContentPayload: the history record is written first, then the
        // presenter's onRefreshEvent hook is called.
        HistoryReadManager.updateRecord(new HistoryReadSource(contentBase, contentInfo == null ? null : contentInfo.getType()));
        if (videoPresenter != null) {
            videoPresenter.onRefreshEvent(contentBase);
        }
    }

    @Override
    public final void onFollowChanged() {
        if (videoPresenter != null) {
            // A follow change only hides the follow guidance, through resetStatus.
            videoPresenter.resetStatus();
        }
    }

    @Override
    public final Notification2 createSubscriber() {
        // These handlers run on the main thread and call videoPresenter without checking it, so they
        // assume a presenter is set.
        return new Notification2() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(ContentEntry payload) {
                if (payload != null) {
                    videoPresenter.onVideoEvent(payload);
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(MediaEntry payload) {
                if (payload != null) {
                    videoPresenter.onFollowStateChanged(payload.media);
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(SessionInfo payload) {
                if (payload != null) {
                    videoPresenter.onShareEvent(payload);
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(Envelope payload) {
                if (payload != null) {
                    final String eventType = payload.type;
                    // The like event and its success event both mark the content liked; the two
                    // cancel events both mark it not liked. Other envelope types are ignored.
                    if (StringUtils.isEqual(eventType, "event_news_like") || StringUtils.isEqual(eventType, "event_news_like_success")) {
                        if (payload.body != null) {
                            videoPresenter.onLikeStateChanged(true, (ContentInfo) payload.body);
                        }
                    } else if (StringUtils.isEqual(eventType, "event_news_cancel_like") || StringUtils.isEqual(eventType, "event_news_cancel_like_success")) {
                        if (payload.body != null) {
                            final ContentInfo contentInfo = (ContentInfo) payload.body;
                            videoPresenter.onLikeStateChanged(false, contentInfo);
                        }
                    }
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(ContentCarrier contentCarrier) {
                if (contentCarrier != null) {
                    videoPresenter.onSettingsEvent(contentCarrier);
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(ContentHolder contentStruct) {
                if (contentStruct != null) {
                    videoPresenter.onLoginEvent(contentStruct);
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(ContentWrapper content) {
                if (content != null) {
                    videoPresenter.onLogoutEvent(content);
                }
            }
        };
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (videoPresenter != null) {
            videoPresenter.onResume();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (videoPresenter != null) {
            videoPresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before super.onDestroy runs, which lets it unregister its
        // network receiver from this activity first.
        if (videoPresenter != null) {
            videoPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // onFinish reports the video end to tracking before the activity finishes.
        if (videoPresenter != null) {
            videoPresenter.onFinish();
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (videoPresenter == null) {
            return super.onKeyDown(keyCode, event);
        } else {
            // The presenter handles back first: when its player controller is showing, it stops
            // playback and consumes the key. Otherwise the base handling runs.
            return videoPresenter.onBackKey(keyCode) || super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onStateChanged(int state) {
        if (videoPresenter != null) {
            // Player states are passed on as tracking actions: state 1 reports a start, 3 reports
            // an end, and any other value is ignored.
            videoPresenter.handleAction(state);
        }
    }

    @Override
    public final void onPlaybackCompleted() {
        if (videoPresenter != null) {
            // stop sets the stopped flag that showLoading reads and reports the video end.
            videoPresenter.stop();
        }
    }

    @Override
    public final void onFullscreenChanged(boolean fullscreen) {
        if (videoPresenter != null) {
            videoPresenter.setFullscreen(fullscreen);
        }
    }

    @Override
    public final void onPlayerVisibilityChanged(boolean visible, int orientation) {
        // Goes through the presenter, which calls setPlayerFullscreenOrientation back here with
        // its own SystemUiHelper.
        videoPresenter.setFullscreenOrientation(visible, orientation);
    }

    @Override
    public final void setPlayerFullscreen(SystemUiHelper helper, boolean fullscreen) {
        // Entering fullscreen requests landscape and leaving it requests portrait. For example,
        // fullscreen=true gives SCREEN_ORIENTATION_LANDSCAPE.
        this.setPlayerFullscreenOrientation(helper, fullscreen, fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public final void setPlayerFullscreenOrientation(SystemUiHelper helper, boolean fullscreen, int orientation) {
        // Entering fullscreen hides the system UI and tint view, applies the given orientation and
        // sets FLAG_FULLSCREEN. Leaving fullscreen always requests portrait and ignores the
        // orientation argument, so (false, landscape) still gives portrait.
        if (fullscreen) {
            helper.hideSystemUi();
            this.hideSystemTintView();
            this.setRequestedOrientation(orientation);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            helper.showSystemUi();
            this.showSystemTintView();
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public final void share(ContentInfo contentInfo) {
        // Sharing happens only when there is a non-empty share URL. It is reported under the
        // navigation channel, with report params built from contentSource.
        if (contentInfo != null && !StringUtils.isEmpty(contentInfo.getShareUrl())) {
            ShareData shareInfo = contentInfo == null ? null : contentInfo.generateShareInfo();
            ShareSource shareSource = new ShareSource();
            shareSource.content = contentInfo.generateReportParams(contentSource);
            shareSource.channelName = "navigation";
            ShareHelper.share(this, shareInfo, shareSource);
        }
    }

    @Override
    public final void showComments(ContentInfo contentInfo) {
        // When this screen was opened from commentList, it finishes and returns to the previous
        // screen instead of opening another comment list.
        if (StringUtils.isEqual(contentSource, "commentList")) {
            finish();
        } else {
            CommentActions.openCommentList(this, contentInfo, contentInfo.generateReportParams(contentSource), "contentDetail");
        }
    }

    @Override
    public final void showMoreMenu(ContentInfo contentInfo) {
        if (contentInfo != null) {
            List<ActionItem> actionItem = new ArrayList<>();
            // The single menu item follows the current favorite flag: a favorited item offers
            // cancel_favorite with the cancel title and the favorited icon, and any other item
            // offers favorite.
            String action = contentInfo.getIsFavorite() ? "cancel_favorite" : "favorite";
            String title = contentInfo.getIsFavorite()
                    ? NewsApplication.getInstance().getString(R.string.news_video_favourite_cancel_button)
                    : NewsApplication.getInstance().getString(R.string.news_video_favourite_button);
            int icon = contentInfo.getIsFavorite() ? R.drawable.more_action_favorited : R.drawable.more_action_no_favorited;
            actionItem.add(new ActionItem(action, title, icon));
            new ContentActionMenu(this, contentInfo, actionItem, new ListDialog.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Object item) {
                    String action = ((ActionItem) item).getAction();
                    // Either action calls toggleFavorite, which decides the direction from
                    // contentInfo's current flag.
                    if (StringUtils.isEqual(action, "favorite") || StringUtils.isEqual(action, "cancel_favorite")) {
                        toggleFavorite(contentInfo);
                    }
                }
            }, contentSource, "contentDetail").menu.show();
        }
    }

    protected final void toggleFavorite(ContentInfo contentInfo) {
        if (contentInfo != null) {
            // A logged-out user has trackingEnabled set to false before the login check.
            // FavoriteActions.toggleFavorite runs only when checkLogin returns true.
            if (!LoginHelper.isLoggedIn()) {
                trackingEnabled = false;
            }
            if (LoginHelper.checkLogin(this, "addToFavorites")) {
                FavoriteActions.toggleFavorite(this, contentInfo, contentInfo.getIsFavorite(), contentSource, null);
            }
        }
    }


    /**
     * Created on the first follow tap and reused after that. It keeps the headerView and mediaInfo
     * captured by that first call.
     */
    private LogCallback followCallback;

    @Override
    public final void updateFollowState(final ContentHeaderView headerView, final ContentInfo contentInfo) {
        final MediaInfo mediaInfo = VideoPresenter.getMediaInfo(contentInfo);
        // Nothing happens when there is no media, when its followed value is -1, or when NewsUtils
        // flags the tap as a double click.
        if (mediaInfo != null && mediaInfo.getIsFollowed() != -1 && NewsUtils.isNotDoubleClick()) {
            headerView.resetFollowView();

            if (followCallback == null) {
                followCallback = new LogCallback() {
                    @Override
                    public void onResult(Object payload) {
                        // A result that arrives after the activity has started finishing leaves
                        // the header untouched.
                        if (!VideoPlayerActivity.this.isFinishing()) {
                            headerView.refreshFollowView();
                            headerView.updateFollowState(mediaInfo.isFollowed(), false);
                            if (mediaInfo.isFollowed()) {
                                MediaFollowManager.showFollowSuccessNotify();
                            }
                        }
                    }

                    @Override
                    public void logError(String errorCode, String errorMessage, Throwable throwable) {
                        super.logError(errorCode, errorMessage, throwable);
                        if (!VideoPlayerActivity.this.isFinishing()) {
                            headerView.refreshFollowView();
                            NewsUtils.showErrorToast(errorCode, errorMessage);
                        }
                    }
                };
            }
            // A followed value of 1 unfollows; any other value (-1 is already excluded above)
            // follows.
            if (mediaInfo.getIsFollowed() == 1) {
                MediaFollowManager.unfollowMedia(mediaInfo, "contentDetail", followCallback, null);
            } else {
                MediaFollowManager.followMedia(mediaInfo, "contentDetail", followCallback, null);
            }
        }
    }

    @Override
    public final void setControlsVisible(boolean visible) {
        // Showing the controls hides the tint view and turns off swipe-back gestures. Hiding them
        // shows the tint view again and turns gestures back on.
        if (visible) {
            if (isContentValid() != null) {
                isContentValid().setVisibility(View.GONE);
            }
            if (swipeBackLayout != null) {
                swipeBackLayout.setEnableGesture(false);
            }
        } else {
            if (isContentValid() != null) {
                isContentValid().setVisibility(View.VISIBLE);
            }
            if (swipeBackLayout != null) {
                swipeBackLayout.setEnableGesture(true);
            }
        }
    }
}
