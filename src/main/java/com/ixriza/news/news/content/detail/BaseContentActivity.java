/*
 * Base screen for one content item: it reads a ContentInfo from the launching Intent, builds the
 * shared header, comment bar and load-state layout, and inserts the subclass's detail layout into
 * a container. onCreate fixes the call order: intent parsing, view binding and styling, then
 * onLayoutReady, initDetailData and onAfterInit. Loaded data arrives through setContentPayload and
 * onContentDetailLoaded, which fill contentPayload and contentDetail; sharing, favorite and like
 * actions check hasDetailData against those fields. Reading time runs from startTime, set in
 * onResume or onContentShown, and is measured in onPause. Follow and comment-count changes from
 * elsewhere arrive on the EventBus listener while the activity exists.
 */
package com.ixriza.news.news.content.detail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.MediaEntry;
import com.ixriza.news.base.message.payload.SessionInfo;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.baseapi.report.EventTracker;
import com.ixriza.news.config.RatingPrompt;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.BoardManager;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.view.ContentActionMenu;
import com.ixriza.news.news.content.comment.CommentActions;
import com.ixriza.news.news.content.comment.model.CommentDraft;
import com.ixriza.news.news.content.detail.helper.ContentLikeHelper;
import com.ixriza.news.news.content.detail.helper.ContentLoader;
import com.ixriza.news.news.content.detail.view.FavoriteView;
import com.ixriza.news.news.content.detail.view.LikeView;
import com.ixriza.news.news.content.favorite.FavoriteActions;
import com.ixriza.news.news.content.model.ContentBase;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.news.content.model.NewsContent;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.share.ShareData;
import com.ixriza.news.share.ShareHelper;
import com.ixriza.news.share.SharePlatform;
import com.ixriza.news.share.ShareRegistry;
import com.ixriza.news.share.ShareSource;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.news.user.LoginHelper;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseContentActivity extends ReportedActivity {
  protected Handler handler = new Handler();
  /**
   * Set only by onContentShown; showMoreDialog ignores taps until it is true.
   */
  protected boolean contentShown = false;
  public String reportSource;
  /**
   * Millisecond timestamp of when reading started; onPause reports nothing while it is zero or
   * less.
   */
  protected long startTime = 0;
  protected boolean reported = false;
  protected boolean pending = false;
  protected boolean firstLoad = false;
  /**
   * Cleared by onFavorite for logged-out users, so the next onPause skips the quit report and the
   * next onResume restores the flag without resetting startTime.
   */
  protected boolean trackingEnabled = true;
  protected boolean isBn = false;

  @Override public final boolean hasHeader() {
    return false;
  }

  /**
   * Page parameters for reporting, built from the same ContentExtras as the share and comment
   * actions, plus the board, media and style values.
   */
  @Override public final Map getPageParams() {
    ContentExtras extras = getReportParams();
    Map map = new TreeMap();
    long boardId = contentInfo.getBoardId();
    BoardManager.getInstance();
    // Special boards are reported as -1 rather than their real id.
    map.put("boardId", BoardManager.isSpecialBoard(boardId) ? -1 : boardId);
    map.put("contentId", extras.sourceId);
    map.put("contentType", extras.sourceTitle);
    map.put("type", extras.sourceUrlText);
    map.put("contentSet", extras.sourceTag);
    map.put("contentSource", extras.sourceName);
    // -1 stands for no known media.
    map.put("mediaId", media != null ? media.getMediaId() : -1);
    map.put("groupId", extras.sourceLabel);
    map.put("photoType", contentInfo.getStyle());
    return map;
  }

  protected ContentInfo contentInfo;
  protected NewsContent contentPayload;
  protected ContentBase contentDetail;
  protected MediaInfo media;
  protected String contentSource;

  /**
   * Recomputed on every call, so it reflects whatever contentInfo holds at that moment.
   */
  protected final ContentExtras getReportParams() {
    return contentInfo.generateReportParams(contentSource);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run first, because the rest of onCreate reads contentInfo, which this call never leaves
    // null.
    loadContentFromIntent(getIntent());

    LayoutInflater inflater = LayoutInflater.from(this);
    contentMainLayout = (ViewGroup) findViewById(R.id.layout_content_main);
    if (contentMainLayout != null) {
      if (isNightMode()) {
        contentMainLayout.setBackgroundResource(R.color.content_dark_bg);
      } else {
        int bg = NewsUtils.resolveResourceId(getTheme(), R.attr.uitheme_background);
        contentMainLayout.setBackgroundResource(bg);
      }
    }
    detailContainer = (ViewGroup) findViewById(R.id.layout_detail_container);
    if (detailContainer != null) {
      int id = getDetailLayoutId();
      if (id > 0) {
        // Inflated with attachToRoot false and then added, so the container's layout params are
        // used while the view is kept in detailView; an id of zero or less leaves detailView null.
        detailView = inflater.inflate(id, detailContainer, false);
        detailContainer.addView(detailView);
      }
    }
    loadStateLayout = (FrameLayout) findViewById(R.id.layout_load_state);

    if (loadStateLayout != null) {
      // The load-state views switch between the state layout and detailView, which may be null
      // here.
      getLoadState().bindViews(loadStateLayout, detailView);
    }

    // Binding has to happen before the lookups below, which read mLayoutComment and mLayoutHeader.
    ButterKnife.bind(this);
    commentCountView = (TextView) mLayoutComment.findViewById(R.id.tv_comment);
    shareButton = (ImageView) mLayoutComment.findViewById(R.id.iv_share);
    moreButton = (ImageView) mLayoutHeader.findViewById(R.id.iv_more);

    shareButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        shareDefault();
      }
    });

    mWhatsAppShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        shareToWhatsApp();
      }
    });

    moreButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showMoreDialog();
      }
    });

    // With a translucent status bar the header would sit under it, so its top margin is pushed
    // down by the status bar height.
    if (isTranslucentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      ConstraintLayout.LayoutParams params =
          (ConstraintLayout.LayoutParams) mLayoutHeader.getLayoutParams();
      params.topMargin = NewsUtils.getStatusBarHeight();
      mLayoutHeader.setLayoutParams(params);
    }
    if (isNightMode()) {
      mLayoutHeader.setBackgroundColor(getResources().getColor(R.color.transparent));
      int backIcon =
          NewsUtils.resolveResourceId(getTheme(), R.attr.uitheme_article_gallery_back_icon);
      mIvBack.setImageResource(backIcon);

      int moreIcon = NewsUtils.resolveResourceId(getTheme(), R.attr.uitheme_article_gallery_more_icon);
      moreButton.setImageResource(moreIcon);

      int shareIcon = NewsUtils.resolveResourceId(getTheme(), R.attr.uitheme_article_gallery_share_icon);
      shareButton.setImageResource(shareIcon);
      mFavoriteView.setDisable(R.drawable.article_fav_gallery_unfavorited);
      mFavoriteView.mCommonLoadingView.setLoadingImg(R.drawable.common_loading_night);
    }

    // The share button stays dimmed until a share URL or loaded detail data exists;
    // onContentDetailLoaded restores full alpha.
    if(!isTrackingEnabled()){
      shareButton.setAlpha(0.6f);
    }

    mFavoriteView.setDisable(R.drawable.article_fav_unfavorited);
    mFavoriteView.setFavoriteImageAttr(R.attr.uitheme_article_unfavorited_icon);

    if (isNightMode()) {
      mCommentInputView.setBackgroundResource(R.drawable.article_comment_bg_night);
      TextView commentTv = (TextView) mCommentInputView.findViewById(R.id.tv_comment_input);
      commentTv.setTextColor(getResources().getColor(NewsUtils.resolveResourceId(getTheme(), R.attr.uitheme_color_3)));
    } else {
      int bg = NewsUtils.resolveResourceId(getTheme(), R.attr.uitheme_background);
      mLayoutComment.setBackgroundResource(bg);
    }

    // Shows the count carried in the Intent until the detail load supplies a fresh one.
    setCommentCount(contentInfo.getCommentCount());

    // Subclass hooks surround the data request: views exist in onLayoutReady, and the loader has
    // already been started or the error shown by onAfterInit.
    onLayoutReady();
    initDetailData();
    onAfterInit();

    // Registered last and unregistered in onDestroy, so events reach the listener only between
    // those two points.
    EventBus.getDefault().register(eventListener);
  }

  @Override public boolean needLoadState() {
    return true;
  }

  protected void onLayoutReady() {

  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(eventListener);
    // The rating prompt check happens only when a content payload was loaded during this screen's
    // life.
    if (contentPayload != null) {
      RatingPrompt.RatingPromptHolder.getInstance().checkRatingPrompt();
    }
  }

  /**
   * Keeps the screen in step with changes made elsewhere; both handlers run on the main thread.
   */
  Notification2 eventListener = new Notification2() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(MediaEntry entry) {
      MediaInfo info = entry.media;
      // Only events for the media shown here are applied; the follow state is copied into both
      // contentDetail (as 1 or 0) and media.
      if (media != null && info != null && (media.getMediaId() == info.getMediaId())) {
        if (contentDetail != null) {
          contentDetail.setIsMediaFollowed(info.isFollowed() ? 1 : 0);
        }
        if (media != null) {
          media.setFollowed(info.isFollowed());
        }
        // A new follow marks the follow guidance as shown, which makes isLandscape return false
        // from then on.
        if(entry.followed) {
          MediaFollowManager.markContentFollowGuidanceShown();
          onFollowChanged();
        }
      }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(SessionInfo entry) {
      // Events for other content are dropped; both the id and the type string must match.
      if (contentInfo.getContentSelfId() != entry.sessionId || !StringUtils.isEqual(contentInfo.getType(), entry.token)) {
        return;
      }

      if (contentDetail != null) {
        // An expired entry counts as one new comment (4 becomes 5); otherwise retryCount becomes
        // the count.
        contentDetail.setCommentCount(entry.expired ? contentDetail.getCommentCount() + 1 : entry.retryCount);
      }
      // The label is updated with retryCount when not expired, or with the incremented detail
      // count when expired and detail exists; an expired entry without detail changes nothing.
      if (!entry.expired || contentDetail != null) {
        setCommentCount(entry.expired ? contentDetail.getCommentCount() : entry.retryCount);
      }
    }
  };

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (isFinishing()) return;

    ShareHelper.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * When this is the last activity in the task, MainActivity is started first so closing the
   * screen does not leave the app, and the slide animation is applied after super.finish.
   */
  @Override public void finish() {
    boolean root = isTaskRoot();
    if (root) startActivity(new Intent(this, MainActivity.class));
    super.finish();
    if (root) overridePendingTransition(R.anim.slide_in_from_right, R.anim.hold);
  }

  protected ContentLoader contentLoader;

  @Override public void onPause() {
    super.onPause();
    // Reporting needs tracking enabled, a post or loaded payload, a started timer and a loader
    // that did not report notFound.
    if (trackingEnabled && contentInfo != null && (contentInfo.isPost() || contentPayload != null) && startTime > 0 && contentLoader != null && !contentLoader.notFound) {
      long elapsed = startTime <= 0 ? 0 : System.currentTimeMillis() - startTime;
      // Whole seconds: 4500 ms gives 4, which is at least 3, so the content is marked read; 2900
      // ms gives 2 and is not.
      long dura = elapsed / 1000;
      if (dura < 0) {
        dura = 0;
      }

      if (dura >= 3) {
        long contentId = contentInfo.getContentSelfId();
        NewsNavigator.getInstance().markContentRead(contentId, contentInfo.getType());
      }

      // pending takes showLoading's result only when at least 3 seconds passed and reported is
      // false.
      if ((dura >= 3 || reported) && !reported) {
        pending = showLoading();
      }

      ContentExtras extras = getReportParams();
      // The quit event gets the raw elapsed milliseconds, not the rounded seconds.
      EventTracker.trackContentQuit(extras.sourceId, extras.sourceTitle, elapsed, extras.sourceName, reportSource);
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Returning with the flag cleared keeps the previous startTime, so time spent away counts
    // toward reading time.
    if (!trackingEnabled) {
      trackingEnabled = true;
    } else {
      startTime = System.currentTimeMillis();
    }
  }

  /**
   * Default hook returning false; onPause stores its result in pending.
   */
  public boolean showLoading() {
    return false;
  }

  public void loadContentFromIntent(Intent intent) {
    if (intent.hasExtra(NewsNavigator.EXTRA_CONTENT_INFO)) {
      contentInfo = intent.getParcelableExtra(NewsNavigator.EXTRA_CONTENT_INFO);
    }

    // Falls back to an empty ContentInfo so later code can call it without null checks.
    if (contentInfo == null) {
      contentInfo = new ContentInfo();
    }

    // media and isBn come from the type-specific info; other content types leave both untouched.
    if (contentInfo.isArticle()) {
      media = contentInfo.getArticleInfo().getMedia();
      isBn = contentInfo.getArticleInfo().getIsBn();
    } else if (contentInfo.isBreaking()) {
      media = contentInfo.getBreakingInfo().getMedia();
      isBn = contentInfo.getBreakingInfo().getIsBn();
    } else if (contentInfo.isSurvey()) {
      media = contentInfo.getSurveyInfo().getMedia();
      isBn = false;
    } else if (contentInfo.isTheme()) {
      media = contentInfo.getThemeInfo().getMedia();
      isBn = false;
    }

    contentSource = intent.getStringExtra("content_source");
  }

  public void onFollowChanged() {

  }

  /**
   * True only for loaded detail marked as related-twitter whose media is not followed while the
   * follow guidance has not yet been shown.
   */
  public boolean isLandscape(){
    return contentDetail != null && contentDetail.getIsRelatedTwitter() && contentDetail.getIsMediaFollowed() == 0 && !MediaFollowManager.isContentFollowGuidanceShown();
  }

  /**
   * Runs at most once. Invalid content shows the error state and never creates contentLoader, so
   * reload, comment and comment-input actions cannot proceed afterwards.
   */
  public void initDetailData() {
    if (!dataRequested) {
      dataRequested = true;
      if (isContentValid()) {
        contentLoader = new ContentLoader(this, contentSource);
        contentLoader.load(true);
      } else {
        getLoadState().showError();
      }
    }
  }

  public void onAfterInit() {

  }

  public abstract int getDetailLayoutId();

  public boolean hasDetailData() {
    return contentDetail != null && contentPayload != null;
  }

  // A post only needs an id; other content also needs a url.
  private boolean isContentValid() {
    if (contentInfo.isPost()) {
      return contentInfo.getContentSelfId() > 0;
    }
    return contentInfo.getContentSelfId() > 0 && !StringUtils.isEmpty(contentInfo.getContentUrl());
  }

  /**
   * Together with contentDetail this decides hasDetailData.
   */
  public void setContentPayload(NewsContent contentPayload) {
    this.contentPayload = contentPayload;
  }

  /**
   * Applies freshly loaded detail: broadcasts its comment count, refreshes favorite, comment and
   * like views, and replaces media with the detail's own media when it has one.
   */
  public void onContentDetailLoaded(ContentBase detail) {
    contentDetail = detail;
    if (contentDetail != null) {
      CommentActions.postCommentCountEvent(contentInfo.getContentSelfId(), contentInfo.getType(), contentDetail.getCommentCount());
      updateFavoriteIcon();
      setCommentCount(contentDetail.getCommentCount());
      updateLikeState();
      if (contentDetail.getMedia() != null) {
        media = contentDetail.getMedia();
        // Detail stores follow state as an int; only 1 counts as followed.
        media.setFollowed(contentDetail.getIsMediaFollowed() == 1);
      }
      shareButton.setAlpha(1.0f);
    }
  }

  public final boolean isTrackingEnabled() {
    // Sharing is possible with a non-empty share URL from the Intent, or once both payload and
    // detail have loaded.
    return (contentInfo != null && !StringUtils.isEmpty(contentInfo.getShareUrl())) || hasDetailData();
  }

  /**
   * Loaded data takes priority; otherwise the share info comes from contentInfo, and null results
   * only when contentInfo is null.
   */
  public ShareData getTrackingParams() {
    if (hasDetailData()) {
      ShareData shareData = new ShareData();
      shareData.link = contentPayload.getTitle();
      shareData.topic = contentDetail.getShareUrl();
      shareData.imageUrl = getShareImageUrl();
      return shareData;
    } else if (contentInfo != null) {
      return contentInfo.generateShareInfo();
    }

    return null;
  }

  /**
   * Uses the first larger image if any, then the first regular image, else null; contentPayload
   * must be non-null.
   */
  public String getShareImageUrl() {
    List<ImageElement> list = contentPayload.getLargerList();
    if (list != null && list.size() > 0) {
      return list.get(0).getRightUrl();
    }

    list = contentPayload.getImageList();
    if (list != null && list.size() > 0) {
      return list.get(0).getRightUrl();
    }

    return null;
  }


  public final ShareSource getTrackingConfig(String channelName) {
    ShareSource config = new ShareSource();
    config.content = getReportParams();
    config.channelName = channelName;

    return config;
  }

  public final void shareDefault() {
    // Both share buttons require a non-double click and shareable content, and use the channel
    // name "navigation".
    if (NewsUtils.isNotDoubleClick() && isTrackingEnabled()) {
      ShareHelper.share(this, getTrackingParams(), getTrackingConfig("navigation"));
    }
  }

  public final void shareToWhatsApp(){
    if(NewsUtils.isNotDoubleClick() && isTrackingEnabled()){
      ShareHelper.shareTo(this, ShareRegistry.SingletonHolder.getInstance().getItem(SharePlatform.WHATSAPP),
          getTrackingParams(), getTrackingConfig("navigation"));
    }
  }

  private TextView commentCountView;
  private ViewGroup detailContainer;
  protected View detailView;
  protected ViewGroup contentMainLayout;
  protected FrameLayout loadStateLayout;

  protected ImageView shareButton;
  protected ImageView moreButton;
  @BindView(R.id.comment_input_view) View mCommentInputView;
  @BindView(R.id.view_favorite) protected FavoriteView mFavoriteView;
  @BindView(R.id.iv_back) ImageView mIvBack;
  @BindView(R.id.layout_header) protected View mLayoutHeader;
  @BindView(R.id.layout_comment) protected View mLayoutComment;
  @BindView(R.id.iv_whatsapp_share) ImageView mWhatsAppShare;

  @OnClick(R.id.iv_back) void onBack() {
    if (NewsUtils.isNotDoubleClick()) {
      finish();
    }
  }

  /**
   * The menu opens only after onContentShown has set contentShown; earlier taps are ignored.
   */
  final void showMoreDialog() {
    if (!NewsUtils.isNotDoubleClick() || !contentShown) return;

    ContentActionMenu actionMenu = new ContentActionMenu(this, contentInfo, null, null, contentSource, "contentDetail");
    actionMenu.menu.show();
  }

  private boolean dataRequested = false;

  /**
   * Retrying cannot recover content that was invalid at start, because no loader exists then; the
   * argument is true while detail has not loaded.
   */
  @Override public void onRetry() {
    super.onRetry();
    if (!isContentValid() || contentLoader == null) {
      getLoadState().showError();
      return;
    }

    contentLoader.load(contentDetail == null);
  }

  protected final void updateFavoriteIcon() {
    // Four icons: favorited or not, each with a night-mode gallery variant.
    mFavoriteView.setFavoriteImageAttr(contentDetail.getIsFavorited() ?
        (isNightMode() ? R.attr.uitheme_article_gallery_favorited_icon : R.attr.uitheme_article_favorited_icon):
        (isNightMode() ? R.attr.uitheme_article_gallery_unfavorited_icon : R.attr.uitheme_article_unfavorited_icon));
  }

  @OnClick(R.id.view_favorite) protected void onFavorite() {
    if (NewsUtils.isNotDoubleClick() && hasDetailData()) {
      if (!LoginHelper.isLoggedIn()) {
        trackingEnabled = false;
      }

      // On success the local favorite flag is flipped; on error it is left as it was; both paths
      // stop the loading indicator and redraw the icon.
      if (LoginHelper.checkLogin(this, "addToFavorites")) {
        mFavoriteView.showLoading();
        FavoriteActions.toggleFavorite(this, contentInfo, contentDetail.getIsFavorited(), contentSource, new LogCallback<Object>() {
          @Override public final void onResult(Object payload) {
            contentDetail.setIsFavorited(!contentDetail.getIsFavorited());
            mFavoriteView.hideLoading();
            updateFavoriteIcon();
          }

          @Override public final void logError(String code, String errorMessage, Throwable throwable) {
            mFavoriteView.hideLoading();
            updateFavoriteIcon();
          }
        });
      }
    }
  }

  protected LikeView likeView;

  /**
   * Does nothing when the subclass has not set likeView.
   */
  protected final void resetLikeView() {
    if (likeView != null) likeView.hideLoading();
  }

  protected final void updateLikeState() {
    if (likeView != null && contentDetail != null) { //刷新新闻点赞状态
      likeView.setIsLike(contentDetail.getIsLiked());
    }
  }

  /**
   * Same pattern as onFavorite: the local like flag flips only on success, and the view is
   * refreshed either way.
   */
  protected final void toggleLike() {
    if (!NewsUtils.isNotDoubleClick() || !hasDetailData()) return;

    if (likeView != null) likeView.showLoading();
    ContentLikeHelper.toggleLike(this, contentInfo, getReportParams(), contentDetail.getIsLiked(), "contentDetail", new LogCallback<Object>() {
          @Override public final void onResult(Object payload) {
            contentDetail.setIsLiked(!contentDetail.getIsLiked());
            resetLikeView();
            updateLikeState();
          }

          @Override public final void logError(String code, String errorMessage, Throwable throwable) {
            resetLikeView();
            updateLikeState();
          }
        },
        true);
  }

  @OnClick(R.id.comment_iv) public void onComment() {
    // Needs a loader that found the content; opened from the comment list, the screen finishes
    // instead of opening another list.
    if (NewsUtils.isNotDoubleClick() && isContentValid() && contentLoader != null && !contentLoader.notFound) {
      if (StringUtils.isEqual(contentSource, "commentList")) {
        finish();
      } else {
        CommentActions.openCommentList(this, contentInfo, getReportParams(), "contentDetail");
      }
    }
  }

  @Override public final int getLayoutId() {
    return R.layout.content_base_activity;
  }

  @OnClick(R.id.comment_input_view) void onCommentInput() {
    if (isContentValid() && contentLoader != null && !contentLoader.notFound) {
      CommentDraft draft = new CommentDraft("comment", getReportParams());
      draft.atUsername = "contentDetail";
      CommentActions.showCommentDialog(this, draft);
    }
  }

  @Override public final boolean isTranslucent() {
    return true;
  }

  /**
   * Zero or negative counts hide the label instead of showing 0.
   */
  protected final void setCommentCount(int count) {
    if (count > 0) {
      commentCountView.setText(String.valueOf(count));
      commentCountView.setVisibility(View.VISIBLE);
    } else {
      commentCountView.setVisibility(View.GONE);
    }
  }

  /**
   * Ignored when loading never started or the content was not found; otherwise it unlocks the more
   * menu, shows the success state and restarts the reading timer so loading time is not counted.
   */
  protected final void onContentShown() {
    if (contentLoader == null || contentLoader.notFound) {
      return;
    }

    contentShown = true;
    getLoadState().setState(LoadState.LoadStateType.SUCCESS);
    startTime = System.currentTimeMillis();
  }

  public final ContentInfo getContentInfo() {
    return contentInfo;
  }

  public boolean isNightMode(){
    return false;
  }

  @Override public boolean isTranslucentStatus() {
    return !isNightMode();
  }

  @Override public final boolean needsLightStatusBar() {
    return !isNightMode();
  }

  @Override public final int getStatusBarBgAttr() {
    return isNightMode() ? R.attr.uitheme_gallery_status_bar_bg : super.getStatusBarBgAttr();
  }

  @Override public final int getWindowBackgroundAttr() {
    // -1 is returned in night mode instead of the parent's window background attribute.
    return isNightMode() ? -1: super.getWindowBackgroundAttr();
  }

  @Override public final void onConnectivityChanged(boolean isVisible) {
    super.onConnectivityChanged(isVisible);

    // When the flag turns true while detail is still missing, content is requested again through
    // the existing loader.
    if (contentDetail == null && isVisible && isContentValid() && contentLoader != null) {
      contentLoader.requestContent();
    }
  }

  @Override
  public final String applyTheme() {
    return "contentDetail";
  }

  /**
   * Forwards like clicks to toggleLike on the activity it was given.
   */
  public static final class LikeClickHandler implements LikeView.LikeClickListener {
    final BaseContentActivity activity;

    public LikeClickHandler(BaseContentActivity activity) {
      this.activity = activity;
    }

    @Override
    public final void onLikeClicked() {
      activity.toggleLike();
    }
  }
}
