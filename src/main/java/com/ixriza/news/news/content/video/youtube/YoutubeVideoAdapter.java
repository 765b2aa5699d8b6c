/*
 * Backs a vertical feed of YouTube videos that all play through one shared player view laid over
 * the list rather than inside each row. Tapping a row's video area binds that item to the player,
 * moves the player onto the row with setY and smooth-scrolls to the row; VideoScrollListener then
 * keeps the player on its row, stops it when the row leaves the screen, unmasks the most visible
 * row and triggers paging near the end. Fields such as activeHolder, activePosition, autoPlayReady
 * and isDragging are package-visible because the listener and runnable classes beside this adapter
 * read and write them directly.
 */
package com.ixriza.news.news.content.video.youtube;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixriza.app.framework.component.view.BoomLikeView;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.ui.notify.ToastUtils;
import com.ixriza.news.base.ui.widget.misc.AutoFitRatioLayout;
import com.ixriza.news.base.ui.widget.recyclerview.layoutmanager.BaseLinearLayoutManager;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.content.report2.ContentReporter;
import com.ixriza.news.news.content.detail.helper.ContentLikeHelper;
import com.ixriza.news.news.content.detail.temp.cache.ContentParams;
import com.ixriza.news.news.content.detail.view.ContentHeaderView;
import com.ixriza.news.news.content.video.VideoContract;
import com.ixriza.news.news.content.video.model.VideoItem;
import com.ixriza.news.news.content.video.youtube.util.TimeFormatter;
import com.ixriza.news.news.content.video.youtube.widget.YoutubeIFramePlayer;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.settings.SettingsManager;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.List;

final class YoutubeVideoAdapter extends BaseRecyclerAdapter<ContentInfo> {

    /**
     * Passed to showBreakingLabel on the first row's header.
     */
    boolean showFollow;
    BaseLinearLayoutManager layoutManager;
    BaseRecyclerView attachedRecyclerView;
    YoutubeIFramePlayer player;
    View rootView;
    View bottomSpaceView;
    View overlayView;
    /**
     * Set once the first bind of position 0 posts its auto-click, so the first video is started
     * automatically only once per adapter.
     */
    boolean firstShown = false;
    VideoScrollListener scrollListener;
    /**
     * True while the list is dragged or settling; onScrolled ignores every call made while it is
     * false, and ScrollSettledListener sets it briefly to push a synthetic scroll through.
     */
    boolean isDragging;
    /**
     * Set when a page is requested and cleared when pending items are added on idle; while true,
     * onScrolled makes no new page request.
     */
    boolean loadingMore = false;
    /**
     * Acts as an end marker: when true, loadNextPage requests nothing, the no-more toast and
     * spacer can appear, and findCenterHolder lets the last item win ties.
     */
    boolean hasMore = false;
    /**
     * Holder whose item is loaded in the shared player; null after stopVideo or when the scroll
     * logic drops a failed or unstarted player.
     */
    VideoViewHolder activeHolder = null;
    /**
     * Adapter position of the row whose mask is hidden; reset to NO_POSITION when an item is
     * removed.
     */
    int activePosition = RecyclerView.NO_POSITION;
    /**
     * Makes the end-of-list toast and spacer appear at most once.
     */
    boolean noMoreShown = false;
    /**
     * Items held back until the list goes idle, where onScrollStateChanged appends them and clears
     * this list.
     */
    List<ContentInfo> pendingItems;
    private View loadMoreView;
    /**
     * Last requested page; loadNextPage pre-increments it, so the first request asks for page 1,
     * and removeContent resets it to 0.
     */
    private int pageIndex = 0;
    /**
     * False right after a tap starts a video, until the next drag or idle state; while false,
     * onScrolled only keeps the player on its row instead of stopping or switching videos.
     */
    boolean autoPlayReady = false;
    /**
     * Set when a video ends in fullscreen; FirstLayoutListener then plays the next row and clears
     * it.
     */
    boolean resumePending = false;
    VideoFeedContentView presenter;
    YoutubeVideoPlayerHolder feedCallback;
    ContentReporter viewListener;
    String reportPage;
    /**
     * Created lazily by getMediaInfo and keyed by media id, so all items of the same media end up
     * sharing one MediaInfo object.
     */
    private LongSparseArray<MediaInfo> mediaInfoCache;
    String label;

    YoutubeVideoAdapter(Context context) {
        super(context);
    }

    /**
     * Every row uses the same view type.
     */
    @Override
    public final int getItemType(int position) {
        return 0;
    }

    /**
     * Inflates one feed row; all click and style wiring happens in the VideoViewHolder
     * constructor.
     */
    @Override
    public final BaseViewHolder<ContentInfo> createItemViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context)
                                  .inflate(R.layout.youtube_video_article_feed_item, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Adds a tappable hint footer only when the list reports it cannot scroll, since then no
     * scroll event would reach the end and trigger paging; the null check keeps a single hint, and
     * loadNextPage removes it when tapped.
     */
    final void showLoadMoreHint() {
        if (loadMoreView == null && attachedRecyclerView != null && !attachedRecyclerView.isScrollable()) {
            loadMoreView = LayoutInflater.from(context)
                                         .inflate(R.layout.common_load_more_hint_view, attachedRecyclerView, false);
            ((TextView) loadMoreView.findViewById(R.id.tv_hint)).setOnClickListener(new LoadMoreClickListener(this));
            addFooter(loadMoreView);
        }
    }

    /**
     * Links the inserted item to the cached MediaInfo after the base insert.
     */
    public final void insertItem(int position, ContentInfo item) {
        super.insertItem(position, item);
        linkMediaInfo(item);
    }

    @Override
    public final void addItems(List<ContentInfo> newItems) {
        // Null or empty lists are ignored; media is linked before the base add so the items
        // already share cached MediaInfo when they are bound.
        if (newItems != null && newItems.size() > 0) {
            for (ContentInfo item : newItems) {
                linkMediaInfo(item);
            }
            super.addItems(newItems);
        }
    }

    /**
     * Returns null for an unseen media id, creating the cache on first use.
     */
    final MediaInfo getMediaInfo(long mediaId) {
        if (mediaInfoCache == null) {
            mediaInfoCache = new LongSparseArray<>();
        }
        return mediaInfoCache.get(mediaId);
    }

    /**
     * Expects the cache to exist already; getMediaInfo creates it, and linkMediaInfo calls that
     * first.
     */
    final void cacheMediaInfo(MediaInfo mediaInfo) {
        if (mediaInfo != null) {
            mediaInfoCache.put(mediaInfo.getMediaId(), mediaInfo);
        }
    }

    /**
     * Article info takes precedence over breaking info when both exist. The first MediaInfo seen
     * for an id is cached; a later item whose media has the same id gets its media replaced by the
     * cached object. For example, two articles from media 7 end up pointing at the one MediaInfo
     * from the first, so state set on it shows on both rows.
     */
    private void linkMediaInfo(ContentInfo info) {
        if (info != null && (info.getArticleInfo() != null || info.getBreakingInfo() != null)) {
            MediaInfo temp;
            if (info.getArticleInfo() == null) {
                temp = info.getBreakingInfo()
                           .getMedia();
            } else {
                temp = info.getArticleInfo()
                           .getMedia();
            }
            if (temp != null) {
                MediaInfo media = getMediaInfo(temp.getMediaId());
                if (media != null) {
                    if (info.getArticleInfo() == null) {
                        info.getBreakingInfo()
                            .setMedia(media);
                    } else {
                        info.getArticleInfo()
                            .setMedia(media);
                    }
                } else {
                    cacheMediaInfo(temp);
                }
            }
        }
    }

    /**
     * Removes the load-more hint first, so tapping it or reaching the end clears it. Then, unless
     * hasMore is set, it marks loadingMore and asks the presenter for the next page: with
     * pageIndex 2 it requests page 3.
     */
    final void loadNextPage(String refreshMode) {
        if (loadMoreView != null) {
            removeFooter(loadMoreView);
            loadMoreView = null;
        }
        if (hasMore) {
            loadingMore = false;
        } else {
            loadingMore = true;
            presenter.loadRelatedArticles(++pageIndex, refreshMode);
        }
    }

    final void refreshItem(ContentInfo item) {
        // Looks the item up with indexOf, so it must be the same or an equal object; unknown items
        // are ignored.
        int position = items.indexOf(item);
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    final ContentInfo getFirstContent() {
        return getItem(0);
    }

    @Override
    public final void bindItemViewHolder(BaseViewHolder<ContentInfo> baseHolder,
                                            final int position,
                                            ContentInfo o) {
        VideoViewHolder holder = (VideoViewHolder) baseHolder;
        ContentInfo item = items.get(position);
        // A null item returns before any view is touched.
        if (item == null) {
            return;
        }
        Object content = VideoFeedContentView.createVideoModel(item);
        // An item without a video model also returns before any view is touched.
        if (content == null) {
            return;
        }
        VideoItem videoItem = (VideoItem) content;
        // -1 marks an unset id; filling it from the video id lets findContentById and
        // removeContent match this item.
        if (item.getContentSelfId() == -1) {
            item.setContentSelfId(videoItem.getId());
        }

        TextView title = (TextView) holder.getView(R.id.tv_title);
        BoomLikeView likeView = (BoomLikeView) holder.getView(R.id.like_view);
        SimpleDraweeView cover = (SimpleDraweeView) holder.getView(R.id.iv_video_cover);
        // Clears the previous image first, so a recycled row without images shows no cover.
        cover.setImageResource(0);

        TextView duration = (TextView) holder.getView(R.id.tv_video_duration);

        if (!TextUtils.isEmpty(videoItem.getTitle())) {
            title.setText(videoItem.getTitle());
        } else {
            title.setText("");
        }
        ContentHeaderView headerView = (ContentHeaderView) holder.getView(R.id.content_header_view);

        headerView.bindMedia(videoItem.getMedia(), R.attr.uitheme_color_3);
        headerView.setPublishTime(videoItem.getPublishTime());
        TextView comment = (TextView) holder.getView(R.id.tv_video_comment);

        if (videoItem.getCommentCount() > 0) {
            comment.setText(String.valueOf(videoItem.getCommentCount()));
        } else {
            comment.setText("");
        }
        String timeText = TimeFormatter.formatTime(videoItem.getVideoTime());
        duration.setText(timeText);
        if (videoItem.getImages() != null && videoItem.getImages()
                                                      .size() > 0) {
            List<ImageElement> images = videoItem.getImages();
            ImageElement image = images.get(0);
            cover.setImageURI(Uri.parse(image.getRightUrl()));
        }
        // Follow state and likes are enabled only when the follow flag is not -1.
        boolean followKnown = videoItem.getMedia() != null && videoItem.getMedia()
                                                                       .getIsFollowed() != -1;
        if (followKnown) {
            headerView.refreshFollowView();
            headerView.updateFollowState(videoItem.getMedia()
                                                  .isFollowed(), false);
        }
        holder.setLikeEnabled(likeView, followKnown);
        likeView.setLiked(holder.item.getIsLiked());
        // The first row, when bound for the first time, posts a click on its own video area 32 ms
        // later, so its video starts through the normal tap path in handleVideoItemClick.
        if (holder.getAdapterPosition() == 0) {
            if (!firstShown) {
                attachedRecyclerView.postDelayed(new ClickRunnable(holder), 32L);
                firstShown = true;
            }
            headerView.showBreakingLabel(showFollow);
        }
        // Masks are recomputed only when the holder now shows a different position: the row at
        // activePosition is unmasked with setActive(false) and every other row is masked with
        // setActive(true).
        if (holder.boundPosition != holder.getAdapterPosition()) {
            if (activePosition == holder.getAdapterPosition()) {
                holder.setActive(false);
            } else {
                holder.setActive(true);
            }
        }
        // The shared bottom bar under the player mirrors the like and comment count of the row
        // that owns the player.
        if (holder == activeHolder) {
            holder.bindLikeView(rootView.findViewById(R.id.layout_video_bottom));
            holder.updateCommentCount(rootView.findViewById(R.id.layout_video_bottom));
        }

        // Recorded last, so the checks above and in setActive compare against the previous
        // binding.
        holder.boundPosition = holder.getAdapterPosition();
    }

    /**
     * Resolves the theme attributes to drawable and color resources, so the like icons and
     * firework follow the current theme.
     */
    final void applyLikeStyle(BoomLikeView likeView) {
        Context externalContext = context;
        likeView.setSrc(NewsUtils.resolveResourceId(externalContext.getTheme(),
                                                    R.attr.uitheme_content_video_like_icon));
        likeView.setLikedImageResource(NewsUtils.resolveResourceId(externalContext.getTheme(),
                                                                   R.attr.uitheme_content_video_liked_icon));
        int fireworkColorAttr = NewsUtils.resolveResourceId(externalContext.getTheme(),
                                                            R.attr.uitheme_post_content_like_firework_color);
        likeView.setFireworkColor(externalContext.getResources()
                                                 .getColor(fireworkColorAttr));
    }

    final ContentInfo findContentById(long contentId) {
        // Linear scan returning the first match, or null.
        for (ContentInfo item : items) {
            if (contentId == item.getContentSelfId()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes the item whose contentSelfId matches first; when no id matches, i ends as -1 and
     * only the size check below runs. A removal stops the player and clears activePosition, and
     * notifications are shifted by the header count. Example: with one header, removing index 3 of
     * 6 items sends notifyItemRemoved(4) and then notifyItemRangeChanged(4, 2) so the rows below
     * rebind with their new positions.
     */
    final void removeContent(ContentInfo content) {
        if (content != null) {
            long contentSelfId = content.getContentSelfId();
            List<ContentInfo> itemInfos = items;
            int i = 0;
            while (true) {
                if (i >= itemInfos.size()) {
                    i = -1;
                    break;
                }
                if (contentSelfId == itemInfos.get(i)
                                              .getContentSelfId()) {
                    break;
                }
                i++;
            }
            // the first item is never removed
            if (i > 0) {
                items.remove(i);
                activePosition = RecyclerView.NO_POSITION;
                // autoPlayReady is set so the next scroll may pick and unmask a new row.
                autoPlayReady = true;
                if (activeHolder != null) {
                    activeHolder.stopVideo();
                }
                int adjustedPosition = i + getHeaderCount();
                notifyItemRemoved(adjustedPosition);
                if (i < items.size()) {
                    notifyItemRangeChanged(adjustedPosition, items.size() - i);
                }
            }
            // Runs even when nothing was removed: once only the first item is left, paging
            // restarts by resetting pageIndex, so the next request is page 1 in autoRefresh mode.
            if (items.size() == 1) {
                pageIndex = 0;
                loadNextPage("autoRefresh");
            }
        }
    }

    /**
     * Each attach and detach is reported to viewListener, when one is set, as the item being shown
     * or hidden.
     */
    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        BaseViewHolder<ContentInfo> holder = (BaseViewHolder<ContentInfo>) viewHolder;
        if (viewListener != null) {
            viewListener.reportItemShown(holder);
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        BaseViewHolder<ContentInfo> holder = (BaseViewHolder<ContentInfo>) viewHolder;
        if (viewListener != null) {
            viewListener.reportItemHidden(holder);
        }
    }

    /**
     * One feed row. Its video area only shows a cover and takes taps; playback happens in the
     * adapter's shared player placed over it, and the mask view marks rows that aren't the playing
     * row.
     */
    final class VideoViewHolder extends BaseViewHolder<ContentInfo> {
        private View itemRoot;
        /**
         * Adapter position at the last bind; compared with getAdapterPosition to tell that a
         * recycled holder now shows another position.
         */
        int boundPosition = RecyclerView.NO_POSITION;
        private AutoFitRatioLayout videoLayout;
        private View bottomLayout;
        private BoomLikeView likeView;
        /**
         * Shared by this row's controls and, after bindVideo, by the shared bottom bar's controls,
         * so taps in the bar act on this holder's item.
         */
        private View.OnClickListener viewClickListener;

        VideoViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView;
            // The adapter's context, which has to implement VideoContract.VideoView for the more,
            // share and comment taps below.
            final Context context = getAdapter().context;
            viewClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // tagged views belong to the shared bottom bar and stay clickable while the mask is shown
                    if (view.getId() == R.id.l_video_fragment || !isMaskVisible() || view.getTag() != null) {
                        switch (view.getId()) {
                            case R.id.l_video_fragment:
                                if (item == null) {
                                    return;
                                }
                                handleVideoItemClick(getAdapter(), VideoFeedContentView.createVideoModel(item));
                                break;
                            case R.id.iv_video_more:
                                ((VideoContract.VideoView) context).showMoreMenu(item);
                                break;
                            case R.id.like_view:
                                // Needs an enabled view and an Activity context; if
                                // changeLikeState refuses the change, nothing is sent or stored.
                                if (view.isEnabled() && context instanceof Activity) {
                                    BoomLikeView likeView = (BoomLikeView) view;
                                    boolean prevact = item.getIsLiked();
                                    if (likeView.changeLikeState(!prevact)) {
                                        ContentLikeHelper.toggleLike((Activity) context,
                                                                     item,
                                                                     item.generateReportParams(reportPage),
                                                                     prevact,
                                                                     "contentDetail",
                                                                     null,
                                                                     false);
                                        // The local flag is flipped only after toggleLike has been
                                        // called with the old value prevact.
                                        item.setIsLiked(!prevact);
                                        // A tagged view comes from the shared bar, so the icon on
                                        // the row at activePosition is updated to match.
                                        if (view.getTag() != null) {
                                            VideoViewHolder holder = (VideoViewHolder) attachedRecyclerView.findViewHolderForLayoutPosition(activePosition);
                                            if (holder != null) {
                                                ((BoomLikeView) holder.getView(R.id.like_view)).setLiked(!prevact);
                                            }
                                        }
                                    }
                                }
                                break;
                            case R.id.iv_video_share:
                                ((VideoContract.VideoView) context).share(item);
                                break;
                            case R.id.tv_video_comment:
                            case R.id.iv_video_comment:
                                ((VideoContract.VideoView) context).showComments(item);
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
            final ContentHeaderView contentHeaderView = (ContentHeaderView) getView(R.id.content_header_view);
            contentHeaderView.setOnFollowClickListener(new ContentHeaderView.FollowClickListener() {
                @Override
                public final void onClick() {
                    // Follow taps are handed to the presenter together with this row's item.
                    presenter.bindHeader(contentHeaderView, item);
                }
            });
            videoLayout = (AutoFitRatioLayout) getView(R.id.l_video_fragment);
            videoLayout.setOnClickListener(viewClickListener);
            // Keeps the video area at a 16:9 ratio.
            videoLayout.setRatio(16, 9);
            bottomLayout = getView(R.id.l_video_bottom);
            likeView = (BoomLikeView) getView(R.id.like_view);
            applyLikeStyle(likeView);
            // Starts disabled; bindItemViewHolder enables it once the follow flag is known.
            setLikeEnabled(likeView, false);
            ImageView more = (ImageView) getView(R.id.iv_video_more);
            more.setOnClickListener(viewClickListener);

            likeView.setOnClickListener(viewClickListener);

            View commentIcon = getView(R.id.iv_video_comment);
            commentIcon.setOnClickListener(viewClickListener);

            View comment = getView(R.id.tv_video_comment);
            comment.setOnClickListener(viewClickListener);

            View shareIcon = getView(R.id.iv_video_share);
            shareIcon.setOnClickListener(viewClickListener);
        }

        /**
         * Moves the shared player and bottom spacer to this row's video top, the item's Y plus the
         * video area's Y in it: an item at 120 with the area at 40 puts them at 160. The overlay
         * moves only for a positive bottom offset. Then it shows the error hint when offline after
         * a player error, else the network hint if it is showing, else makes the player visible
         * only if the video top is below the list top.
         */
        final void positionPlayer() {
            player.setY(getCoverTop());
            bottomSpaceView.setY(getCoverTop());
            if (getBottomOffset() > 0) {
                overlayView.setY(getBottomOffset());
                overlayView.setVisibility(View.VISIBLE);
            }
            if (!NetworkUtils.isNetworkAvailable() && player.errorState) {
                feedCallback.showErrorHint(true);
            } else {
                if (feedCallback.isNetworkHintShowing()) {
                    feedCallback.showNetworkHint(true);
                } else if (getCoverTop() > 0) {
                    player.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Only on Wi-Fi and when a row follows this one. It advances by clicking the next row's
         * video area, so nothing happens when that row isn't laid out and
         * findViewHolderForLayoutPosition returns null.
         */
        final void playNext() {
            if (NetworkUtils.isWifiConnected()) {
                if (getAdapterPosition() < items.size() - 1) {
                    RecyclerView.ViewHolder vh = attachedRecyclerView.findViewHolderForLayoutPosition(getAdapterPosition() + 1);
                    if (vh != null && vh.itemView != null) {
                        player.hideCoverImage();
                        vh.itemView.findViewById(R.id.l_video_fragment)
                                   .performClick();
                    }
                }
            }
        }

        /**
         * Writes visibility only when it differs; a missing view is ignored.
         */
        final void setViewVisibility(int id, int visibility) {
            View view = getView(id);
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }

        /**
         * true shows the mask and false hides it. Runs when the holder moved to another position
         * or the mask differs from the request. The header is enabled only while unmasked, and the
         * controls are hidden only for the unmasked row that owns the player, which covers them.
         */
        final void setActive(boolean active) {
            if (boundPosition != getAdapterPosition() || active != isMaskVisible()) {

                boolean likeEnabled = !active;
                View headerView = getView(R.id.content_header_view);
                if (headerView != null && headerView.isEnabled() != likeEnabled) {
                    headerView.setEnabled(likeEnabled);
                }
                if (active || !isActiveHolder()) {
                    setControlsVisibility(View.VISIBLE);
                } else {
                    setControlsVisibility(View.INVISIBLE);
                }
                setViewVisibility(R.id.view_mask, active ? View.VISIBLE : View.GONE);
                // Unmasking claims activePosition; masking leaves it unchanged.
                activePosition = active ? activePosition : getAdapterPosition();
            }
        }

        /**
         * If the current active holder has no adapter position but was last bound where this
         * holder now is, this holder becomes activeHolder, so the check can reassign it. The
         * answer is whether both then report the same adapter position.
         */
        final boolean isActiveHolder() {
            if (activeHolder != null) {
                if (activeHolder.getAdapterPosition() == RecyclerView.NO_POSITION && activeHolder.boundPosition == getAdapterPosition()) {
                    activeHolder = this;
                }
                if (activeHolder.getAdapterPosition() == getAdapterPosition()) {
                    return true;
                }
            }
            return false;
        }

        final void setControlsVisibility(int visibility) {
            setViewVisibility(R.id.l_video_fragment, visibility);
            setViewVisibility(R.id.l_video_bottom, visibility);
        }

        /**
         * Hands the shared player to this row: wires the shared bottom bar to this holder's
         * listener, sets the cover, tracking and last-read data, and loads the video. Playback
         * starts here only when the player is ready. activePosition and activeHolder are set
         * before setActive(false), so isActiveHolder is true there and this row's controls are
         * hidden under the player.
         */
        final void bindVideo(VideoItem videoItem) {
            View bottomView = rootView.findViewById(R.id.layout_video_bottom);
            if (bottomView != null) {
                bindLikeView(bottomView);
                ((BoomLikeView) bottomView.findViewById(R.id.like_view)).setOnClickListener(viewClickListener);
                TextView bottomComment = (TextView) bottomView.findViewById(R.id.tv_video_comment);
                // A non-null tag lets these bar controls pass the mask check in viewClickListener.
                bottomComment.setTag(1);
                updateCommentCount(bottomComment);
                View bottomMore = bottomView.findViewById(R.id.iv_video_more);
                bottomMore.setTag(1);
                bottomMore.setOnClickListener(viewClickListener);
                View bottomCommentIcon = bottomView.findViewById(R.id.iv_video_comment);
                bottomCommentIcon.setTag(1);
                bottomCommentIcon.setOnClickListener(viewClickListener);
                bottomComment.setOnClickListener(viewClickListener);
                View bottomShare = bottomView.findViewById(R.id.iv_video_share);
                bottomShare.setTag(1);
                bottomShare.setOnClickListener(viewClickListener);
            }
            List<ImageElement> images = videoItem.getImages();
            if (images != null && !images.isEmpty() && feedCallback != null) {
                feedCallback.setCoverImage(images.get(0)
                                                    .getRightUrl());
            }
            // The first row is tracked as feed, every other row as contentDetail.
            presenter.setTrackingInfo(videoItem.getBaseInfo(), getAdapterPosition() == 0 ? "feed" : "contentDetail");
            ContentInfo content = item;
            // Last-read params are set for non-first entries with an item; otherwise they are
            // cleared with null.
            if (position != 0 && content != null) {
                ContentParams params = new ContentParams();
                params.setContentId(content.getContentSelfId());
                params.setContentSet(content.getContentSet());
                params.setContentType(content.getType());
                presenter.setLastReadArticle(params);
            } else {
                presenter.setLastReadArticle((ContentParams) null);
            }
            // A saved position within 1 of the end restarts from 0: with video time 120 and a
            // current time of 119 or more, playback starts at 0.
            if (videoItem.getVideoCurrentTime() >= videoItem.getVideoTime() - 1) {
                videoItem.setVideoCurrentTime(0);
            }
            player.setVideoId(videoItem.getVideoId());
            player.setDuration(videoItem.getVideoTime());
            player.setCurrentProgress(videoItem.getVideoCurrentTime());
            // When the player is not ready, the video is only loaded here.
            if (player.ready) {
                player.updatePlaybackState(-1);
                positionPlayer();
                player.playVideo();
            }
            activePosition = getAdapterPosition();
            activeHolder = this;
            setActive(false);
        }

        /**
         * Disabled like views are drawn at 60% opacity.
         */
        final void setLikeEnabled(BoomLikeView likeView, boolean likeEnabled) {
            if (likeEnabled) {
                likeView.setAlpha(1);
            } else {
                likeView.setAlpha(0.6F);
            }
            likeView.setEnabled(likeEnabled);
        }

        /**
         * The mask view's visibility is the row's masked state; setActive is what changes it.
         */
        final boolean isMaskVisible() {
            return getView(R.id.view_mask).getVisibility() == View.VISIBLE;
        }

        /**
         * Copies this row's like state and enabled state onto the like view inside another
         * container, used for the shared bottom bar.
         */
        final void bindLikeView(View view) {
            BoomLikeView likeView = (BoomLikeView) view.findViewById(R.id.like_view);
            likeView.setLiked(this.likeView.liked);
            setLikeEnabled(likeView, this.likeView.isEnabled());
        }

        /**
         * Accepts a container or the comment TextView itself, since View.findViewById also matches
         * the view's own id; zero comments show as empty text.
         */
        final void updateCommentCount(View view) {
            TextView comment = (TextView) view.findViewById(R.id.tv_video_comment);
            int commentCount = item.getCommentCount();
            if (commentCount > 0) {
                comment.setText(String.valueOf(commentCount));
            } else {
                comment.setText("");
            }
        }

        /**
         * Handles a tap on the video area in three cases. At activePosition with the player held
         * by another holder, the old progress is saved and this video is bound; if this holder
         * already holds it, nothing is rebound. Elsewhere the row at activePosition is masked,
         * then the player resumes when this holder is still activeHolder, or this video is bound.
         * Each tap with a video id ends with the controls hidden, pendingPlay set and a smooth
         * scroll to the row.
         */
        private void handleVideoItemClick(YoutubeVideoAdapter adapter, VideoItem videoItem) {
            if (videoItem != null && videoItem.getVideoId() != null) {
                // Hides the player and its companions while it may still sit at another row;
                // positionPlayer shows it again later.
                if (player.getVisibility() == View.VISIBLE) {
                    player.hideCoverImage();
                    player.getPlaybackControlView()
                          .hideControls();
                    bottomSpaceView.setVisibility(View.INVISIBLE);
                    player.setVisibility(View.INVISIBLE);
                    overlayView.setVisibility(View.INVISIBLE);
                }
                // Lets the following scroll move the player with the row instead of stopping or
                // switching videos, until the next drag or idle.
                autoPlayReady = false;
                // A negative activePosition, such as NO_POSITION, never counts as a match.
                boolean atActivePosition = activePosition >= 0 && activePosition == getAdapterPosition();
                if (atActivePosition) {
                    if (!isActiveHolder()) {
                        if (adapter.activeHolder != null) {
                            adapter.activeHolder.updateProgress();
                        }
                        bindVideo(videoItem);
                    }
                } else {
                    VideoViewHolder holder = (VideoViewHolder) adapter.attachedRecyclerView.findViewHolderForLayoutPosition(adapter.activePosition);
                    if (holder != null) {
                        holder.setActive(true);
                    }
                    if (isActiveHolder()) {
                        adapter.activePosition = getAdapterPosition();
                        positionPlayer();
                        player.getPlaybackControlView()
                              .performPlay();
                        setViewVisibility(R.id.view_mask, View.GONE);
                    } else {
                        if (adapter.activeHolder != null) {
                            adapter.activeHolder.updateProgress();
                        }
                        bindVideo(videoItem);
                        adapter.feedCallback.pendingPlay = true;
                    }
                }
                setControlsVisibility(View.INVISIBLE);
                feedCallback.pendingPlay = true;
                // The bounds check skips the scroll when the holder has no position or points past
                // the item list.
                if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < adapter.items.size()) {
                    attachedRecyclerView.smoothScrollToPosition(getAdapterPosition());
                }
            }
        }

        /**
         * Saves progress while the player still has it, masks the row, hides the player, overlay
         * and spacer, then clears activeHolder and pendingPlay.
         */
        final void stopVideo() {
            player.pausePlayback();
            updateProgress();
            setActive(true);
            player.hideCoverImage();
            player.getPlaybackControlView()
                  .hideControls();
            bottomSpaceView.setVisibility(View.INVISIBLE);
            player.setVisibility(View.INVISIBLE);
            overlayView.setVisibility(View.INVISIBLE);
            activeHolder = null;
            feedCallback.pendingPlay = false;
        }

        final void updateProgress() {
            // Writes the player's current progress into the item's video model; a null model is
            // skipped.
            VideoItem videoItem = VideoFeedContentView.createVideoModel(item);
            if (videoItem != null) {
                videoItem.setVideoCurrentTime(player.getPlaybackControlView()
                                                    .getCurrentProgress());
            }
        }

        final boolean isHidden() {
            return getVisibleHeight() == 0;
        }

        /**
         * Clips the video area's height to the list. Height 540 in a 1600 list: a top of -100
         * gives 540 - 99 = 441 after the cast truncates 99.5; a top of 1300 passes 1600 - 540 =
         * 1060, so 300 remains. Results below 0 become 0, which isHidden reports as hidden.
         */
        final int getVisibleHeight() {
            int height = videoLayout.getHeight();
            float coverTop = getCoverTop();
            if (coverTop < 0) {
                height -= (int) -(coverTop + 0.5);
            } else if (coverTop > attachedRecyclerView.getHeight() - height) {
                height = (int) (attachedRecyclerView.getHeight() - coverTop + 0.5);
            }
            return height < 0 ? 0 : height;
        }

        /**
         * The video area's top inside the list: the row's Y plus the area's Y within the row.
         */
        private float getCoverTop() {
            return itemRoot.getY() + videoLayout.getY();
        }

        /**
         * Same sum for the bottom layout; positionPlayer puts the overlay there.
         */
        private float getBottomOffset() {
            return itemRoot.getY() + bottomLayout.getY();
        }

        final YoutubeVideoAdapter getAdapter() {
            return YoutubeVideoAdapter.this;
        }
    }

    /**
     * Ties scrolling to the shared player: keeps the player on its row, stops it when the row
     * scrolls away or is hidden, unmasks the most visible row when nothing is active or the player
     * is in neither state 1 nor 3, and starts paging or the end-of-list hint at the bottom.
     */
    final class VideoScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Scratch values for findCenterHolder, overwritten on every call.
         */
        private int firstVisible;
        private int lastVisible;
        private int targetPosition;
        private VideoViewHolder targetHolder;
        private int bestScore;

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Calls while isDragging is false do nothing.
            if (isDragging) {
                if (autoPlayReady) {
                    // With no active row, or the player in neither state 1 nor 3, any real
                    // movement unmasks the most visible row in the scroll direction.
                    if (activeHolder == null || !(player.playbackState == 1 || player.playbackState == 3)) {
                        int delta = Math.abs(dy);
                        if (delta > 0) {
                            VideoViewHolder holder = findCenterHolder(dy > 0);
                            if (holder != null) {
                                holder.setActive(false);
                            }
                        }
                    }
                    if (activeHolder != null && dy != 0) {
                        VideoViewHolder holder = activeHolder;
                        // && binds tighter than ||, so a hidden row is stopped whichever way the
                        // list moves; otherwise it stops when a downward scroll leaves it above
                        // the first visible row or an upward scroll leaves it below the last.
                        if (dy > 0 && holder.getAdapter().activeHolder != null
                                && holder.getAdapter().activeHolder.getAdapterPosition() < holder.getAdapter().layoutManager.findFirstVisibleItemPosition()
                                || holder.isHidden()) {
                            if (holder.getAdapter().autoPlayReady) {
                                holder.stopVideo();
                            }
                        } else if (dy < 0 && holder.getAdapter().activeHolder != null
                                && holder.getAdapter().activeHolder.getAdapterPosition() > holder.getAdapter().layoutManager.findLastVisibleItemPosition()
                                || holder.isHidden()) {
                            if (holder.getAdapter().autoPlayReady) {
                                holder.stopVideo();
                            }
                        } else {
                            if (holder.getAdapter().activeHolder == null) {
                                holder.getAdapter().player.hideCoverImage();
                                holder.getAdapter().player.getPlaybackControlView()
                                                          .hideControls();
                                holder.getAdapter().bottomSpaceView.setVisibility(View.INVISIBLE);
                                holder.getAdapter().player.setVisibility(View.INVISIBLE);
                                holder.getAdapter().overlayView.setVisibility(View.INVISIBLE);
                            } else if (holder.isMaskVisible()) {
                                holder.getAdapter().player.hideCoverImage();
                                holder.getAdapter().player.getPlaybackControlView()
                                                          .hideControls();
                                holder.getAdapter().bottomSpaceView.setVisibility(View.INVISIBLE);
                                holder.getAdapter().player.setVisibility(View.INVISIBLE);
                                holder.getAdapter().overlayView.setVisibility(View.INVISIBLE);
                                if (!holder.getAdapter().feedCallback.isNetworkHintShowing() && (holder.getAdapter().player.errorState || !holder.getAdapter().player.firstPlayStarted)) {
                                    holder.getAdapter().activeHolder = null;
                                }
                                if (holder.getAdapter().autoPlayReady) {
                                    holder.getAdapter().player.pausePlayback();
                                }
                                holder.getAdapter().feedCallback.pendingPlay = false;
                            }
                            // Outside fullscreen, an unmasked active row keeps the player on it.
                            if (!holder.getAdapter().feedCallback.player.fullScreen && !holder.isMaskVisible()) {
                                holder.positionPlayer();
                                holder.getAdapter().feedCallback.pendingPlay = true;
                            }
                        }
                    }
                }
                // After a tap, autoPlayReady is false and the player simply follows its row.
                if (!autoPlayReady && activeHolder != null) {
                    activeHolder.positionPlayer();
                    feedCallback.pendingPlay = true;
                }
                // Paging runs on downward or zero movement: reaching the last item calls
                // loadNextPage, which requests only when hasMore is false.
                if (!loadingMore && dy >= 0) {
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastPosition == items.size() - 1) {
                        loadNextPage("pageturnRefresh");
                    }
                    // Once at the end, a spacer of half the leftover height is added after 32 ms,
                    // so the last row can be scrolled to the list's centre, and a no-more toast
                    // matching night mode is shown. Example: list 1600 and last row 700 give a 450
                    // spacer, putting the row's centre at 1600 - 450 - 350 = 800. With a single
                    // item only noMoreShown is set.
                    if (hasMore && !noMoreShown && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        if (items.size() > 1) {
                            View lastView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                            View view = new View(context);
                            int height = (layoutManager.getHeight() - lastView.getHeight()) / 2;
                            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                            attachedRecyclerView.postDelayed(new ScrollRunnable(YoutubeVideoAdapter.this, view), 32L);
                            SettingsManager mSettingsManager = SettingsManager.getInstance();
                            boolean isNightMode = mSettingsManager.isNightMode();
                            ToastUtils.showIconToastRes(isNightMode ? R.drawable.notify_no_more_night : R.drawable.notify_no_more,
                                                        R.string.news_related_video_nomore_tooltip);
                        }
                        noMoreShown = true;
                    }
                }
            }
        }

        /**
         * Idle flushes pendingItems and re-enables autoplay; a drag sets autoPlayReady so the
         * user's scroll can stop or switch videos, while settling only marks the list as moving.
         */
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    isDragging = false;
                    if (pendingItems != null && !pendingItems.isEmpty()) {
                        addItems(pendingItems);
                        pendingItems.clear();
                        if (!hasMore) {
                            showLoadMoreHint();
                        }
                        loadingMore = false;
                        // When autoplay was already on, adding the items ends this idle pass
                        // without picking a row.
                        if (autoPlayReady) {
                            return;
                        }
                    }
                    // First idle after a tap-started scroll: autoplay is turned back on and, 16 ms
                    // later, the player is placed on the active row again, refreshing its controls
                    // in state 1.
                    if (!autoPlayReady) {
                        autoPlayReady = true;
                        if (activeHolder != null) {
                            attachedRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    if (activeHolder != null) {
                                        activeHolder.positionPlayer();
                                        if (player.getPlaybackState() == 1) {
                                            player.getPlaybackControlView()
                                                  .updateControlsForState();
                                        }
                                        feedCallback.pendingPlay = true;
                                    }
                                }
                            }, 16L);
                        }
                        return;
                    }
                    // With nothing active, the most visible row, ties going to the upper one, is
                    // unmasked.
                    if (activeHolder == null) {
                        VideoViewHolder holder = findCenterHolder(true);
                        if (holder != null) {
                            holder.setActive(false);
                            return;
                        }
                    }
                    return;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    isDragging = true;
                    autoPlayReady = true;
                    return;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    isDragging = true;
                    return;
                default:
            }
        }

        /**
         * Scores every visible VideoViewHolder by getVisibleHeight and keeps the strictly highest,
         * so fully hidden rows never win and, if all score 0, the first or last visible position
         * stays the target. Forward scans top down and keeps the upper row on ties unless hasMore
         * lets the last item win; backward scans bottom up and keeps the lower. Example: rows 3 to
         * 5 with heights 200, 540, 540 scanned forward give row 4. A null holder stops the scan.
         */
        private VideoViewHolder findCenterHolder(boolean forward) {
            firstVisible = layoutManager.findFirstVisibleItemPosition();
            lastVisible = layoutManager.findLastVisibleItemPosition();
            bestScore = 0;
            int position;
            if (forward) {
                targetPosition = firstVisible;
                position = firstVisible;
                while (position <= lastVisible) {
                    if (attachedRecyclerView.findViewHolderForLayoutPosition(position) instanceof VideoViewHolder) {
                        targetHolder = (VideoViewHolder) attachedRecyclerView.findViewHolderForLayoutPosition(position);
                        if (targetHolder == null) {
                            break;
                        }
                        int visibleHeight = targetHolder.getVisibleHeight();
                        if (bestScore < visibleHeight) {
                            bestScore = visibleHeight;
                            targetPosition = position;
                        } else if (bestScore == visibleHeight && hasMore && position == items.size() - 1) {
                            targetPosition = position;
                        }
                    }
                    position++;
                }
            } else {
                targetPosition = lastVisible;
                position = lastVisible;
                while (position >= firstVisible) {
                    if (attachedRecyclerView.findViewHolderForLayoutPosition(position) instanceof VideoViewHolder) {
                        targetHolder = (VideoViewHolder) attachedRecyclerView.findViewHolderForLayoutPosition(position);
                        if (targetHolder == null) {
                            break;
                        }
                        int visibleHeight = targetHolder.getVisibleHeight();
                        if (bestScore < visibleHeight) {
                            bestScore = visibleHeight;
                            targetPosition = position;
                        }
                    }
                    position--;
                }
            }
            // Every other visible row is masked; the caller unmasks the target.
            position = firstVisible;
            while (position <= lastVisible) {
                if (attachedRecyclerView.findViewHolderForLayoutPosition(position) instanceof VideoViewHolder) {
                    targetHolder = (VideoViewHolder) attachedRecyclerView.findViewHolderForLayoutPosition(position);
                    if (targetPosition != position) {
                        targetHolder.setActive(true);
                    }
                }
                position++;
            }
            // Returns null when the target position holds no VideoViewHolder.
            return (!(attachedRecyclerView.findViewHolderForLayoutPosition(targetPosition) instanceof VideoViewHolder)) ?
                null :
                (VideoViewHolder) attachedRecyclerView.findViewHolderForLayoutPosition(targetPosition);
        }

    }

    /**
     * Smooth scroller that lands the target view's centre on the list's centre, ignoring the snap
     * preference.
     */
    final class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Example: box 0 to 1600 and view 1300 to 1840 give 800 - 1570 = -770, moving the view
            // up by 770 so its centre reaches 800.
            return ((boxEnd - boxStart) / 2 + boxStart) - ((viewEnd - viewStart) / 2 + viewStart);
        }
    }
}
