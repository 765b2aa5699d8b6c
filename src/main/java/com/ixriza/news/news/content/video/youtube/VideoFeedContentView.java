/*
 * Runs a detail screen whose recycler view holds a video feed. initViews ties a
 * YoutubeVideoAdapter to the recycler and to the one YoutubeIFramePlayer that the
 * VideoFeedPlayerContainerLayout supplies. It then puts the opened content in as item 0 and asks
 * for the next page. The event callbacks find matching items in the adapter, patch their like,
 * favorite, follow, comment or media fields, and refresh them. loadRelatedArticles serializes the
 * recorded read articles on a compute thread and clears them, then sends the request on the main
 * thread. Its callback either appends the new items or parks them in pendingItems while the user
 * is dragging. relatedArticles is shared across threads and guarded by synchronizing on this
 * presenter.
 */
package com.ixriza.news.news.content.video.youtube;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixriza.app.framework.component.view.BoomLikeView;
import com.ixriza.news.R;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.apiservice.ApiRequest;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.message.payload.ContentCarrier;
import com.ixriza.news.base.message.payload.ContentEntry;
import com.ixriza.news.base.message.payload.ContentHolder;
import com.ixriza.news.base.message.payload.ContentWrapper;
import com.ixriza.news.base.message.payload.SessionInfo;
import com.ixriza.news.base.ui.widget.recyclerview.animator.NoChangeItemAnimator;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsApiClient;
import com.ixriza.news.news.RecentHistory;
import com.ixriza.news.news.board.data.BaseContent;
import com.ixriza.news.news.board.data.BoardContentResult;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.detail.temp.cache.ContentParams;
import com.ixriza.news.news.content.detail.view.ContentHeaderView;
import com.ixriza.news.news.content.model.ContentBase;
import com.ixriza.news.news.content.model.NewsContent;
import com.ixriza.news.news.content.report2.ContentReporter;
import com.ixriza.news.news.content.video.VideoPresenter;
import com.ixriza.news.news.content.video.helper.VideoPlayerCallbacks;
import com.ixriza.news.news.content.video.youtube.widget.PlaybackControlView;
import com.ixriza.news.news.content.video.youtube.widget.PlaybackControlViewLayoutUpdater;
import com.ixriza.news.news.content.video.youtube.widget.YoutubeIFramePlayer;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VideoFeedContentView extends VideoPresenter {
    /**
     * Created in initViews. onResume, onPause, the like, follow, share, video and removal
     * handlers, and the related-articles callback all read it without a null check, so they assume
     * initViews has already run with a non-null view.
     */
    YoutubeVideoAdapter feedAdapter;
    @Override public final int getDetailLayoutId() {

        return R.layout.video_player_feed_content_view;
    }
    /**
     * view must be an Activity and, for the holder, a PlayerStateListener. The recycler's parent must
     * be a VideoFeedPlayerContainerLayout. If no player can be created, the adapter stays unbound,
     * but content is still added.
     */
    @Override public final void initViews() {
        super.initViews();
        if (view != null) {
            contentLayout = (ViewGroup)((Activity)view).findViewById(R.id.video_feed_player_container);
            BaseRecyclerView recyclerView = (BaseRecyclerView)((Activity)view).findViewById(R.id.recycler_view_video_feed);
            // Change animations are turned off here, and the same animator is read back and cast
            // further down to attach a ScrollSettledListener, so the two places must keep the same
            // type.
            NoChangeItemAnimator animator = new NoChangeItemAnimator();
            animator.changeAnimationEnabled = false;
            recyclerView.setItemAnimator(animator);
            feedAdapter = new YoutubeVideoAdapter((Context)view);
            feedAdapter.presenter = this;
            feedAdapter.reportPage = source;
            YoutubeVideoAdapter youtubeVideoAdapter = feedAdapter;
            // The binding runs only while the adapter has no recycler attached.
            // attachedRecyclerView is set first inside it, so a second pass skips the whole block.
            if (youtubeVideoAdapter.attachedRecyclerView == null) {
                VideoFeedPlayerContainerLayout videoFeedPlayerContainerLayout = (VideoFeedPlayerContainerLayout)recyclerView.getParent();
                if (videoFeedPlayerContainerLayout != null) {
                    // getVideoPlayerView may build the player lazily and returns null when that
                    // fails. The adapter then has no recycler, layout manager or feedCallback, but
                    // the item insert and page load below still run.
                    youtubeVideoAdapter.player = (YoutubeIFramePlayer)videoFeedPlayerContainerLayout.getVideoPlayerView();
                    if (youtubeVideoAdapter.player != null) {
                        youtubeVideoAdapter.attachedRecyclerView = recyclerView;
                        youtubeVideoAdapter.attachedRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(youtubeVideoAdapter));
                        youtubeVideoAdapter.layoutManager = new SmoothLinearLayoutManager(youtubeVideoAdapter, youtubeVideoAdapter.context);
                        youtubeVideoAdapter.attachedRecyclerView.setLayoutManager(youtubeVideoAdapter.layoutManager);
                        youtubeVideoAdapter.attachedRecyclerView.setAdapter(youtubeVideoAdapter);
                        youtubeVideoAdapter.attachedRecyclerView.setHasFixedSize(true);
                        youtubeVideoAdapter.rootView = videoFeedPlayerContainerLayout;
                        // loadPlayer is called only after the recycler, layout manager and
                        // rootView are in place on the adapter.
                        youtubeVideoAdapter.player.loadPlayer();
                        youtubeVideoAdapter.overlayView = videoFeedPlayerContainerLayout.findViewById(R.id.layout_video_bottom);
                        youtubeVideoAdapter.bottomSpaceView = videoFeedPlayerContainerLayout.findViewById(R.id.layout_network_hint);
                        BoomLikeView boomLikeView = (BoomLikeView)youtubeVideoAdapter.rootView.findViewById(R.id.like_view);
                        boomLikeView.setTag(Integer.valueOf(1));
                        youtubeVideoAdapter.applyLikeStyle(boomLikeView);
                        // The holder looks up R.id.video_player inside the container, where
                        // getVideoPlayerView has just placed the player. The adapter's context
                        // must also implement PlayerStateListener, or this cast throws.
                        youtubeVideoAdapter.feedCallback = new YoutubeVideoPlayerHolder(videoFeedPlayerContainerLayout, (VideoPlayerCallbacks.PlayerStateListener)youtubeVideoAdapter.context);
                        // The fullscreen helper gets the bottom overlay and the presenter's header
                        // view, so that both can be handled when the player toggles fullscreen.
                        youtubeVideoAdapter.player.setFullScreenProcessor(new FeedFullscreenHelper(youtubeVideoAdapter, (Activity)youtubeVideoAdapter.context, youtubeVideoAdapter.overlayView, youtubeVideoAdapter.presenter.view.getHeaderView()));
                        youtubeVideoAdapter.player.setOnVideoPlayStateListener(new PlayStateListener(youtubeVideoAdapter));
                        BaseRecyclerView recycler = youtubeVideoAdapter.attachedRecyclerView;
                        YoutubeVideoAdapter.VideoScrollListener scrollListener;
                        // One scroll listener is kept on the adapter and reused instead of
                        // creating a new instance on every bind.
                        if (youtubeVideoAdapter.scrollListener == null) {
                            scrollListener = youtubeVideoAdapter.new VideoScrollListener();
                            youtubeVideoAdapter.scrollListener = scrollListener;
                        } else {
                            scrollListener = youtubeVideoAdapter.scrollListener;
                        }
                        recycler.addOnScrollListener(scrollListener);
                        NoChangeItemAnimator itemAnimator = (NoChangeItemAnimator)youtubeVideoAdapter.attachedRecyclerView.getItemAnimator();
                        if (itemAnimator != null) {
                            itemAnimator.animationListener = new ScrollSettledListener(youtubeVideoAdapter);
                        }
                        if (youtubeVideoAdapter.player != null) {
                            youtubeVideoAdapter.player.getPlaybackControlView().setVideoReportHelper(youtubeVideoAdapter.presenter.trackingInfo);
                        }
                        // Control-bar actions on the player are forwarded to feedCallback, the
                        // same holder that becomes playerHelper below.
                        youtubeVideoAdapter.player.getPlaybackControlView().setControllerProxy(youtubeVideoAdapter.feedCallback);
                    }
                }
            }

            // The content id as text is later used as the source of the ContentReporter created in
            // the related-articles callback.
            feedAdapter.label = String.valueOf(this.contentInfo.getContentSelfId());
            // This is null when no player could be created, because feedCallback is only set
            // inside the binding block.
            playerHelper = feedAdapter.feedCallback;
            this.feedAdapter.showFollow = isBnBreaking(this.contentInfo);
            ContentInfo info = this.contentInfo;
            // The opened content is always item 0. onCommentEvent relies on this when it calls
            // notifyItemChanged(0), and the reporter skips this item through excludeFirstItem.
            feedAdapter.insertItem(0, info);
            feedAdapter.loadNextPage("autoRefresh");
        }
    }
    @Override public final void onConfigurationChanged() {
        if (view != null && feedAdapter != null) {
            YoutubeVideoAdapter youtubeVideoAdapter = feedAdapter;

            boolean inLandscape;
            // A requested orientation of 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
            if (view.getActivity().getRequestedOrientation() == 0) {
                inLandscape = true;
            } else {
                inLandscape = false;
            }

            // These steps run only while a holder is active. In landscape the list is hidden and a
            // ResetYListener waits for the player's next layout. In portrait the list is shown
            // again and a FirstLayoutListener waits for the recycler's next layout.
            if (inLandscape) {
                if (youtubeVideoAdapter.activeHolder != null) {
                    youtubeVideoAdapter.attachedRecyclerView.setVisibility(View.INVISIBLE);
                    youtubeVideoAdapter.player.addOnLayoutChangeListener(new ResetYListener(youtubeVideoAdapter));
                }
            } else if (youtubeVideoAdapter.activeHolder != null) {
                youtubeVideoAdapter.attachedRecyclerView.setVisibility(View.VISIBLE);
                youtubeVideoAdapter.attachedRecyclerView.addOnLayoutChangeListener(new FirstLayoutListener(youtubeVideoAdapter));
            }

            if (youtubeVideoAdapter.activeHolder != null) {
                PlaybackControlView playbackControlView = youtubeVideoAdapter.player.getPlaybackControlView();
                // The control layout is refreshed 320 ms later, so that it runs after the new
                // orientation has been laid out.
                playbackControlView.postDelayed(new PlaybackControlViewLayoutUpdater(playbackControlView), 320);
            }

            // Playback state 1 is the value that YoutubeVideoPlayerHolder.isPlaying treats as
            // playing. Only in that state are the controls redrawn for the current state.
            if (youtubeVideoAdapter.player != null && youtubeVideoAdapter.player.getPlaybackState() == 1) {
                youtubeVideoAdapter.player.getPlaybackControlView().updateControlsForState();
            }
        }
    }
    /**
     * Records of articles read far enough. onScrollRatioChanged adds to it and loadRelatedArticles
     * drains it, each inside synchronized(this), because the drain runs on a compute thread.
     */
    RecentHistory<ContentParams> relatedArticles = new RecentHistory<>();

    /**
     * onResume reads this flag to apply the immersive flags again.
     */
    boolean fullScreenMode;
    public final void setFullScreen(boolean isFullScreen) {
        fullScreenMode = isFullScreen;
        view.setControlsVisible(isFullScreen);
    }
    @Override public final void onResume() {
        super.onResume();
        if (fullScreenMode) {
            // These values are View.SYSTEM_UI_FLAG_FULLSCREEN (4), SYSTEM_UI_FLAG_HIDE_NAVIGATION
            // (2) and, from KitKat on, SYSTEM_UI_FLAG_IMMERSIVE_STICKY (4096). Each call ORs into
            // the current flags, so passing the same flag twice has no extra effect.
            setSystemUiFlag(4);
            setSystemUiFlag(2);
            setSystemUiFlag(4);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setSystemUiFlag(4096);
            }
        }

        // Visible items are reported only when no page load is in progress and the list is not
        // empty. viewListener exists only after the first non-empty related page has arrived.
        if (!feedAdapter.loadingMore && feedAdapter.items.size() > 0) {
            YoutubeVideoAdapter adapter = feedAdapter;
            if (adapter.viewListener != null) {
                adapter.viewListener.trackVisibleItems();
            }
        }
    }

    private void setSystemUiFlag(int flag) {
        if (view != null) {
            View decorView = view.getActivity().getWindow().getDecorView();
            // OR-ing keeps every flag that is already set, so this method can only add flags and
            // never clears one.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flag);
        }
    }
    @Override public final void onPause() {
        super.onPause();
        // Pending view reports are flushed on pause, and only when the list has items and a
        // reporter exists.
        if (feedAdapter.items.size() > 0) {
            YoutubeVideoAdapter adapter = feedAdapter;
            if (adapter.viewListener != null) {
                adapter.viewListener.flushPending();
            }
        }
    }
    @Override public final void onCommentEvent(NewsContent content) {
        // Only the opened content at the head of the list is patched from the comment payload. A
        // publish time of 0 is treated as missing and leaves the old time in place.
        if (content != null && feedAdapter != null && feedAdapter.items.size() != 0) {
            ContentInfo adapterContent = feedAdapter.getFirstContent();
            if (adapterContent != null) {
                if (adapterContent.isArticle() && adapterContent.getArticleInfo() != null) {
                    adapterContent.getArticleInfo().setTitle(content.getTitle());
                    if (content.getPublishTime() != 0L) {
                        adapterContent.getArticleInfo().setPublishTime(content.getPublishTime());
                    }
                    adapterContent.getArticleInfo().setImages(content.getLargerList());
                } else if (adapterContent.isBreaking() && adapterContent.getBreakingInfo() != null) {
                    adapterContent.getBreakingInfo().setTitle(content.getTitle());
                    if (content.getPublishTime() != 0L) {
                        adapterContent.getBreakingInfo().setPublishTime(content.getPublishTime());
                    }
                    // For breaking content, the follow button follows the payload's isBn flag.
                    feedAdapter.showFollow = content.getIsBn();
                    adapterContent.getBreakingInfo().setImages(content.getLargerList());
                }

                feedAdapter.notifyItemChanged(0);
            }
        }
    }

    @Override public final void onRefreshEvent(ContentBase content) {
        if (content != null && feedAdapter != null && feedAdapter.items.size() != 0) {
            ContentInfo info = feedAdapter.getFirstContent();
            if (info != null) {
                MediaInfo incomeMedia = content.getMedia();
                MediaInfo media = incomeMedia;
                // If the adapter already caches media with this id, its fields are copied into
                // that shared object, so every row using it sees the change. Otherwise the
                // incoming object is cached and used as is.
                if (incomeMedia != null) {
                    media = feedAdapter.getMediaInfo(incomeMedia.getMediaId());
                    if (media != null) {
                        media.setFollowed(incomeMedia.isFollowed());
                        media.setIcon(incomeMedia.getIcon());
                        media.setIntro(incomeMedia.getIntro());
                        media.setName(incomeMedia.getName());
                    } else {
                        feedAdapter.cacheMediaInfo(incomeMedia);
                        media = incomeMedia;
                    }
                }
                if (info.isArticle() && info.getArticleInfo() != null) {
                    if (media != null) {
                        info.getArticleInfo().setMedia(media);
                    } else {
                        media = info.getArticleInfo().getMedia();
                        if (media != null) {
                            media.setIsFollowed(content.getIsMediaFollowed());
                        }
                    }
                    info.getArticleInfo().setShareUrl(content.getShareUrl());
                } else if (info.isBreaking() && info.getBreakingInfo() != null) {
                    if (media != null) {
                        info.getBreakingInfo().setMedia(media);
                    } else {
                        media = info.getBreakingInfo().getMedia();
                        if (media != null) {
                            media.setIsFollowed(content.getIsMediaFollowed());
                        }
                    }
                    info.getBreakingInfo().setShareUrl(content.getShareUrl());
                }

                info.setIsFavorite(content.getIsFavorited());
                info.setIsLiked(content.getIsLiked());
                // A full refresh is used because the shared media object may appear in rows other
                // than item 0.
                feedAdapter.notifyDataSetChanged();
            }
        }
    }

    public final void onScrollRatioChanged(int scrolledHeight, int contentHeight) {
        // The ratio is contentHeight divided by scrolledHeight. For example, 300 and 1000 gives
        // 0.3, so the article is recorded. A scrolledHeight of 0 with a positive contentHeight
        // gives infinity and records the article; both zero gives NaN, which fails the test.
        if (lastReadArticle != null && (float) contentHeight / scrolledHeight >= 0.3f) {
            synchronized (this) {
                relatedArticles.addRecent(lastReadArticle);
            }
            // Clearing lastReadArticle means each article is recorded at most once.
            setLastReadArticle((ContentParams) null);
        }
    }
    @Override public final void onLikeStateChanged(boolean isLiked, ContentInfo info) {
        YoutubeVideoAdapter adapter = feedAdapter;
        ContentInfo contentInfo = adapter.findContentById(info.getContentSelfId());
        // The item is updated and refreshed only when its liked state actually differs, which
        // avoids needless rebinds.
        if (contentInfo != null && contentInfo.getContentSelfId() == info.getContentSelfId() && contentInfo.getIsLiked() != isLiked) {
            contentInfo.setIsLiked(isLiked);
            adapter.refreshItem(info);
        }
    }

    @Override public final void onFollowStateChanged(MediaInfo mediaInfo) {
        YoutubeVideoAdapter adapter = feedAdapter;
        MediaInfo cachedMedia = adapter.getMediaInfo(mediaInfo.getMediaId());
        // Only media already cached by the adapter is updated. Unknown media is ignored, and the
        // full refresh covers every row that shares the object.
        if (cachedMedia != null && cachedMedia.isFollowed() != mediaInfo.isFollowed()) {
            cachedMedia.setFollowed(mediaInfo.isFollowed());
            adapter.notifyDataSetChanged();
        }
    }

    @Override public final void onShareEvent(SessionInfo sessionInfo) {
        YoutubeVideoAdapter adapter = feedAdapter;
        ContentInfo info = adapter.findContentById(sessionInfo.sessionId);
        // The update runs when the ids match, or when the session has not expired and the stored
        // count differs. An expired session adds one to the count (5 becomes 6); otherwise the
        // count is replaced by retryCount (5 with retryCount 8 becomes 8).
        if (info != null && (sessionInfo.sessionId == info.getContentSelfId() || !sessionInfo.expired && info.getCommentCount() != sessionInfo.retryCount)) {
            BaseContent source = getVideoSource(info);
            source.setCommentCount(sessionInfo.expired ? source.getCommentCount() + 1 : sessionInfo.retryCount);
            adapter.refreshItem(info);
        }

    }
    @Override public final void onVideoEvent(ContentEntry contentEntry) {
        YoutubeVideoAdapter adapter = feedAdapter;
        if (contentEntry.content != null) {
            ContentInfo contentInfo = adapter.findContentById(contentEntry.content.getContentSelfId());
            if (contentInfo != null && contentEntry.content.getContentSelfId() == contentInfo.getContentSelfId()) {
                // The favorite flag is set from checked, and the row is refreshed only when the
                // flag really changes.
                if (contentInfo.getIsFavorite() != contentEntry.checked) {
                    contentInfo.setIsFavorite(contentEntry.checked);
                    adapter.refreshItem(contentInfo);
                }
            }
        }
    }

    @Override public final void onSettingsEvent(ContentCarrier msg) {
        // The settings, login and logout events all remove the carried content from the feed.
        feedAdapter.removeContent(msg.content);
    }

    @Override public final void onLoginEvent(ContentHolder msg) {
        feedAdapter.removeContent(msg.content);
    }

    @Override public final void onLogoutEvent(ContentWrapper msg) {
        feedAdapter.removeContent(msg.content);
    }
    final void loadRelatedArticles(final int i, final String string) {
        // contentinfo not null and type not bn
        if (contentInfo != null && !"bn".equals(contentInfo.getType())) {

            ThreadPool.executeCompute(new Runnable() {
                @Override
                public final void run() {
                    // An empty record means the lastReadContent parameter is left out below. The
                    // list is cleared after it is serialized, so each record is sent only once.
                    String record = "";
                    Gson gson = new Gson();
                    synchronized (VideoFeedContentView.this) {
                        if (relatedArticles != null && relatedArticles.items != null && !relatedArticles.items.isEmpty()) {
                            record = gson.toJson(VideoFeedContentView.this.relatedArticles.items);
                        }

                        if (relatedArticles != null) {
                            relatedArticles.items.clear();
                        }
                    }
                    final String lastRecord = record;
                    // The request is built and sent on the main thread. It reads contentInfo at
                    // that moment, not at the time loadRelatedArticles was called.
                    ThreadPool.executeOnMain(new Runnable() {
                        @Override
                        public final void run() {
                            NewsApiClient client = NewsApiClient.getInstance();
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("id", contentInfo.getContentSelfId());
                            params.put("currentPageNum", i);
                            if (!StringUtils.isEmpty(lastRecord)) {
                                params.put("lastReadContent", lastRecord);
                            }

                            LogCallback callback = new LogCallback() {
                                @Override
                                public final void onResult(Object s) {
                                    BoardContentResult response = (BoardContentResult)s;
                                    YoutubeVideoAdapter youtubeVideoAdapter = VideoFeedContentView.this.feedAdapter;
                                    // A null response changes nothing, so loadingMore keeps
                                    // whatever value it had.
                                    if (response != null) {
                                        List<ContentInfo> contentList = response.getList();
                                        boolean isEnd = response.getIsEnd();
                                        if (isEnd) {
                                            youtubeVideoAdapter.hasMore = true;
                                        }
                                        if (contentList != null && contentList.size() > 0) {
                                            // While the user drags, new items are parked in
                                            // pendingItems and loadingMore stays set. Only the
                                            // direct append path clears loadingMore and may show
                                            // the load-more hint.
                                            if (youtubeVideoAdapter.isDragging) {
                                                if (youtubeVideoAdapter.pendingItems == null) {
                                                    youtubeVideoAdapter.pendingItems = new ArrayList<>();
                                                }

                                                youtubeVideoAdapter.pendingItems.addAll(contentList);
                                            } else {

                                                youtubeVideoAdapter.addItems(contentList);

                                                if (!isEnd) {
                                                    youtubeVideoAdapter.showLoadMoreHint();
                                                }
                                                youtubeVideoAdapter.loadingMore = false;
                                            }

                                            // The reporter is created once, on the first non-empty
                                            // page. It skips item 0 and uses the content-id label
                                            // as its source.
                                            if (youtubeVideoAdapter.viewListener == null) {
                                                youtubeVideoAdapter.viewListener = new ContentReporter(youtubeVideoAdapter.context, youtubeVideoAdapter.attachedRecyclerView);
                                                youtubeVideoAdapter.viewListener.excludeFirstItem = true;
                                                youtubeVideoAdapter.viewListener.defaultSource = "contentDetail";
                                                youtubeVideoAdapter.viewListener.source = youtubeVideoAdapter.label;
                                            }
                                        } else
                                            youtubeVideoAdapter.loadingMore = false;
                                    }
                                }

                                @Override
                                public final void logError(String tag, String message, Throwable ex) {
                                    // On failure the load flag is cleared and the load-more hint
                                    // is shown again.
                                    super.logError(tag, message, ex);
                                    YoutubeVideoAdapter adapter = VideoFeedContentView.this.feedAdapter;
                                    adapter.loadingMore = false;
                                    adapter.showLoadMoreHint();
                                }
                            };

                            // The view is cast to LifecycleProvider to bind the request to its
                            // lifecycle, and the caller's string becomes the request tag.
                            client.request(new ApiRequest.ApiRequestBuilder()
                                    .setUrl("article/getRelatedArticleList")
                                    .setParams(params)
                                    .setTag(string)
                                    .setLifecycle((LifecycleProvider) VideoFeedContentView.this.view)
                                    .setDataClass(BoardContentResult.class)
                                    .setCallback(callback)
                                    .build());
                        }
                    });
                }
            });

        }
    }
    @Override public final void bindHeader(ContentHeaderView headerView, ContentInfo info) {
        super.bindHeader(headerView, info);
    }
}
