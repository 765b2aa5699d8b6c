/*
 * Presents a video detail page. initViews binds the header, title, like, comment, share and more
 * controls from the layout, creates a TwitterVideoPlayer and a SystemUiHelper, and starts loading
 * the video. The event callbacks then keep the header, like, favorite and comment count in step
 * with updates about the same content, matched by content self id. onPause pauses a playing video
 * and marks one that is still preparing so it pauses once prepared.
 */
package com.ixriza.news.news.content.video.twitter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.app.framework.component.view.BoomLikeView;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.message.payload.ContentEntry;
import com.ixriza.news.base.message.payload.SessionInfo;
import com.ixriza.news.news.board.data.BaseContent;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.detail.helper.ContentLikeHelper;
import com.ixriza.news.news.content.detail.view.ContentHeaderView;
import com.ixriza.news.news.content.model.ContentBase;
import com.ixriza.news.news.content.model.MediaContent;
import com.ixriza.news.news.content.model.NewsContent;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.content.video.VideoPresenter;
import com.ixriza.news.news.content.video.helper.SystemUiHelper;
import com.ixriza.news.news.content.video.twitter.internal.VideoTextureView;
import com.ixriza.news.news.follow.data.MediaInfo;

import java.util.List;

public final class TwitterVideoContentView extends VideoPresenter {
    /**
     * Taken from the view in initViews. The same view is also cast to Activity, so it must be
     * both.
     */
    private Context context;

    @Override
    public final void initViews() {
        // The base setup runs first, before the widget lookups below.
        super.initViews();
        // Captured as final so the follow listener rebinds the content that was present at init
        // time.
        final ContentInfo content = contentInfo;
        ViewGroup contentLayout = this.contentLayout;
        // Without a view or content no widgets are bound. SystemUiHelper creation and loadVideo
        // below still run.
        if (view != null && content != null) {
            context = (Context) view;
            headerView = (ContentHeaderView) contentLayout.findViewById(R.id.header_view);
            placeholderView = contentLayout.findViewById(R.id.layout_video_bottom);
            likeView = (BoomLikeView) contentLayout.findViewById(R.id.like_view);
            titleView = (TextView) contentLayout.findViewById(R.id.tv_title);
            iconView = (ImageView) contentLayout.findViewById(R.id.iv_video_more);
            imageView = (ImageView) contentLayout.findViewById(R.id.iv_video_comment);
            // In this layout durationView is the comment count text and imageView is the comment
            // icon. Both open the comments.
            durationView = (TextView) contentLayout.findViewById(R.id.tv_video_comment);
            ImageView shareView = (ImageView) contentLayout.findViewById(R.id.iv_video_share);

            headerView.showBreakingLabel(isBnBreaking(contentInfo));
            headerView.setOnFollowClickListener(new ContentHeaderView.FollowClickListener() {
                @Override
                public void onClick() {
                    // Rebinding the header with the captured content refreshes its follow display
                    // after a follow click.
                    bindHeader(headerView, content);
                }
            });

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (view == null) return;

                    switch (v.getId()) {
                        case R.id.iv_video_comment:
                        case R.id.tv_video_comment:
                            view.showComments(contentInfo);
                            break;
                        case R.id.iv_video_more:
                            view.showMoreMenu(contentInfo);
                            break;
                        case R.id.like_view:
                            // The like view's state is flipped first. Only if it accepts the
                            // change is the server toggle sent, with the old state, and the local
                            // flag updated. Example: liked false gives likeAction true; if
                            // changeLikeState(true) returns true, toggleLike receives false and
                            // the content becomes liked.
                            final BoomLikeView likeView = (BoomLikeView) v;
                            final boolean likeState = contentInfo.getIsLiked();
                            boolean likeAction = !likeState;
                            if (likeView.changeLikeState(likeAction)) {
                                ContentLikeHelper.toggleLike((Activity) view, contentInfo,
                                        contentInfo.generateReportParams("contentDetail"), likeState, "contentDetail", null, true);
                                contentInfo.setIsLiked(likeAction);
                            }
                            break;
                        case R.id.iv_video_share:
                            view.share(contentInfo);
                        default:
                            break;
                    }
                }
            };

            // One listener serves all five controls and dispatches on the clicked view's id.
            likeView.setOnClickListener(clickListener);
            imageView.setOnClickListener(clickListener);
            durationView.setOnClickListener(clickListener);
            shareView.setOnClickListener(clickListener);
            iconView.setOnClickListener(clickListener);
            likeView.setSrc(NewsUtils.resolveResourceId(context.getTheme(), R.attr.uitheme_content_video_like_icon));
            likeView
                    .setLikedImageResource(NewsUtils.resolveResourceId(context.getTheme(), R.attr.uitheme_content_video_liked_icon));
            // The theme attribute resolves to a color resource id, which is then turned into the
            // color value.
            int id = NewsUtils.resolveResourceId(context.getTheme(), R.attr.uitheme_post_content_like_firework_color);
            likeView.setFireworkColor(context.getResources().getColor(id));
            int commentCount = content.getCommentCount();
            // A zero or negative count leaves the layout's default text.
            if (commentCount > 0) {
                durationView.setText(String.valueOf(commentCount));
            }

            // Replaces the base player helper. The view also acts as the player's state listener.
            playerHelper = new TwitterVideoPlayer(contentLayout, view);
            MediaInfo media = getMediaInfo(content);
            if (media != null) {
                headerView.bindMedia(media, R.attr.uitheme_color_3);
                // A follow state of -1 is not applied, so the header keeps whatever bindMedia
                // showed.
                if (media.getIsFollowed() != -1) {
                    headerView.updateFollowState(media.isFollowed(), true);
                }
            }
            headerView.setPublishTime(contentInfo.getPublishTime());

        }
        // Built in every case, after the widgets above are bound when view and content exist.
        controller = new SystemUiHelper((Activity) view, headerLayout, headerView, titleView, placeholderView);
        // Runs after playerHelper is created, so loading uses the new player.
        loadVideo();
    }

    @Override
    public final void onCommentEvent(NewsContent content) {
        if (content != null) {
            if (headerView != null && content instanceof MediaContent) {
                long publishTime = ((MediaContent) content).getPublishTime();
                // A zero publish time is ignored and the existing time stays.
                if (publishTime != 0) {
                    headerView.setPublishTime(publishTime);
                }
            }

            setTitle(content.getTitle());
            if (headerView != null) {
                headerView.showBreakingLabel(content.getIsBn());
            }
            List<ImageElement> images = content.getLargerList();
            // The first large image becomes the player cover, and only when both the list and the
            // player exist.
            if (images != null && !images.isEmpty() && playerHelper != null) {
                String imageUrl = images.get(0).getRightUrl();
                playerHelper.setCoverImage(imageUrl);
            }
        }
    }

    @Override
    public final void onRefreshEvent(ContentBase contentBase) {
        if (contentBase != null && headerView != null) {
            headerView.bindMedia(contentBase.getMedia(), R.attr.uitheme_color_3);
            // Only 1 counts as followed. Any other value, including -1, shows unfollowed.
            boolean isFollow = contentBase.getIsMediaFollowed() == 1;
            MediaInfo media = getMediaInfo(contentInfo);
            if (media != null) {
                media.setFollowed(isFollow);
            }
            headerView.updateFollowState(isFollow, false);
            contentInfo.setIsLiked(contentBase.getIsLiked());
            // onContentChanged copies the like flag just set back into contentInfo and updates the
            // like view.
            onContentChanged(contentInfo);

            contentInfo.setIsFavorite(contentBase.getIsFavorited());

            // The share URL goes to the article info or the breaking info, depending on the
            // content kind. Other kinds are left unchanged.
            if (contentInfo.isArticle() && contentInfo.getArticleInfo() != null) {
                contentInfo.getArticleInfo().setShareUrl(contentBase.getShareUrl());
            } else if (contentInfo.isBreaking() && contentInfo.getBreakingInfo() != null) {
                contentInfo.getBreakingInfo().setShareUrl(contentBase.getShareUrl());
            }

            showSystemBar();
        }
    }

    @Override
    public final void onVideoEvent(ContentEntry entry) {
        // The event is applied only when it concerns this content, compared by self id. The
        // checked flag becomes the favorite state.
        if (entry.content != null && contentInfo != null && entry.content.getContentSelfId() == contentInfo.getContentSelfId()) {
            contentInfo.setIsFavorite(entry.checked);
        }
    }

    @Override
    public final void onFollowStateChanged(MediaInfo mediaInfo) {
        super.onFollowStateChanged(mediaInfo);
        // After the base handling, the header shows the media's current follow flag.
        headerView.updateFollowState(mediaInfo.isFollowed(), false);
    }

    @Override
    public final void onShareEvent(SessionInfo sessionInfo) {
        if (sessionInfo.sessionId == contentInfo.getContentSelfId()) {
            BaseContent content = getVideoSource(contentInfo);
            if (content != null) {
                // An expired session adds one to the stored count; otherwise retryCount replaces
                // it. Example: count 4 and expired gives 5; not expired with retryCount 7 gives 7.
                int commentCount = sessionInfo.expired ? (content.getCommentCount() + 1) : sessionInfo.retryCount;
                content.setCommentCount(commentCount);
                int count = content.getCommentCount();
                if (durationView != null) {
                    // A non-positive count clears the text instead of showing 0.
                    if (count > 0) {
                        durationView.setText(String.valueOf(count));
                    } else {
                        durationView.setText("");
                    }
                }
            }
        }
    }

    @Override
    public final void onLikeStateChanged(boolean likeState, ContentInfo info) {
        // With no content loaded, any info is accepted; otherwise only info with the same self id
        // is.
        if (contentInfo == null || info.getContentSelfId() == contentInfo.getContentSelfId()) {
            info.setIsLiked(likeState);
            onContentChanged(info);
        }
    }

    @Override
    public final void onContentChanged(ContentInfo article) {
        if (likeView != null && contentInfo != null) {
            contentInfo.setIsLiked(article.getIsLiked());
            likeView.setLiked(contentInfo.getIsLiked());
        }
    }

    @Override
    public final void onPause() {
        if (playerHelper != null) {
            TwitterVideoPlayer helper = (TwitterVideoPlayer) playerHelper;
            VideoTextureView videoView = helper.videoView;
            // still idle or preparing: pause it as soon as it is prepared
            if (videoView.mediaPlayer != null && (videoView.currentState == 0 || videoView.currentState == 1)) {
                helper.resumeOnPrepare = true;
            }
        }

        if (playerHelper != null) {
            // A playing video is paused and action 3 is performed. Otherwise the loading indicator
            // is hidden through onPlayerReady.
            if (playerHelper.isPlaying()) {
                playerHelper.pause();
                performAction(3);
            } else {
                playerHelper.onPlayerReady();
            }
            // Clearing the confirmation means restore will not start playback until play confirms
            // again.
            playerHelper.mobileDataConfirmed = false;
        }

        dismissControls();
    }

    @Override
    public final int getDetailLayoutId() {
        return R.layout.video_player_content_view;
    }
}
