/*
 * A feed card for a user post. It shows the avatar, user name, text, first image (static or GIF),
 * and like, comment and share counts. bindContent fills the card from the PostInfo of a
 * ContentInfo. Main-thread EventBus handlers then keep the counts current from share, like,
 * cancel-like and comment-session events, and redraw the image when a matching GIF load is
 * reported. A tap on the like button changes the model and the UI first, then passes the previous
 * state to ContentLikeHelper. Through ScrollIdleCallback, a visible card whose list is scrolling
 * defers GIF reloads until scrolling stops.
 */
package com.ixriza.news.news.board.itemview.card.post;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.ixriza.app.framework.component.view.BoomLikeView;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.component.uimode.AspectRatioHelper;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.image.FrescoImageBinder;
import com.ixriza.news.base.image.ImageBinder;
import com.ixriza.news.base.message.Envelope;
import com.ixriza.news.base.message.payload.SessionInfo;
import com.ixriza.news.base.ui.widget.misc.CircularAvatarView;
import com.ixriza.news.base.ui.widget.recyclerview.ScrollHandlerRecyclerView;
import com.ixriza.news.base.ui.widget.recyclerview.ScrollIdleCallback;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.PostInfo;
import com.ixriza.news.news.board.itemview.BaseContentView;
import com.ixriza.news.news.content.detail.helper.ContentLikeHelper;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.share.ShareSource;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostView extends BaseContentView implements ScrollIdleCallback {

    /**
     * Cached by bindContent; onScrollIdle reads it, so that method depends on a bind having
     * happened first.
     */
    private PostInfo postInfo;
    /**
     * When false, Envelope events are ignored, and updateImages reloads a GIF at once instead of
     * waiting for the list to go idle.
     */
    public boolean visible = true;
    /**
     * One binder per card, created in the constructor and reused across binds.
     */
    private ImageBinder gifController;
    /**
     * If no listener is supplied, updateImages creates one the first time an image is shown and
     * keeps it for later binds.
     */
    private OnClickListener imageClickListener;

    @BindView(R.id.avatar_view)
    CircularAvatarView mAvatarView;

    @BindView(R.id.tv_username)
    TextView mTvUserName;

    @BindView(R.id.cover_view)
    UIModeDraweeView mDraweeImageView;

    @BindView(R.id.iv_like)
    BoomLikeView mLikeIv;

    @BindView(R.id.tv_share)
    TextView mShareTv;


    public PostView(Context context) {
        this(context, null);
    }

    public PostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.gifController = new FrescoImageBinder();
    }


    @Override
    public int getViewId() {
        return R.id.post_view;
    }

    @Override
    protected final void bindViews() {
        // ButterKnife must assign mLikeIv before initLikeIcon uses it.
        ButterKnife.bind(this);
        initLikeIcon();
    }

    public void setOnImageClickListener(OnClickListener listener) {
        this.imageClickListener = listener;
    }

    @Override
    public final void bindContent(ContentInfo contentInfo) {
        if (contentInfo == null) {
            return;
        }
        this.contentInfo = contentInfo;
        postInfo = this.contentInfo.getPostInfo();
        setTitle(false, postInfo.getContent());
        updateCommentCount(postInfo.getCommentCount());
        boolean isLike = postInfo.getIsLiked();

        mLikeIv.setLiked(isLike);
        // A count of zero or less clears the like text; the color and bold are set only when a
        // number is shown, so 5 likes on a liked post shows a bold "5" in the liked color.
        if (postInfo.getLikeCount() <= 0) {
            mLikeIv.setText(null);
        } else {
            mLikeIv.setText(String.valueOf(postInfo.getLikeCount()));
            int textColorRes = NewsUtils.resolveResourceId(getContext().getTheme(), isLike ? R.attr.uitheme_post_content_liked_color : R.attr.uitheme_color_3);
            mLikeIv.setTextColor(getResources().getColor(textColorRes));
            mLikeIv.setTextBold(isLike);
        }
        updateShareCount(postInfo);

        List<ImageElement> avatar = postInfo.getAvatar();
        // Only the first avatar image is used; with none, a null URL lets the default avatar theme
        // attribute apply.
        if (avatar != null && !avatar.isEmpty()) {
            ImageElement firstAvatar = avatar.get(0);
            mAvatarView.setAvatarUrl(firstAvatar.getRightUrl(), R.attr.uitheme_default_avatar_icon);
        } else {
            mAvatarView.setAvatarUrl(null, R.attr.uitheme_default_avatar_icon);
        }

        mTvUserName.setText(postInfo.getUserName());
        updateImages(postInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Envelope envelope) {
        // Envelope events are dropped before the first bind and while the card is marked not
        // visible.
        if (contentInfo == null || !visible) {
            return;
        }

        String eventType = envelope.type;
        if (StringUtils.isEqual(eventType, "event_share_success")) {
            ShareSource shareSource = (ShareSource) envelope.body;
            if (shareSource == null || contentInfo.getPostInfo() == null) {
                return;
            }
            ContentExtras content = shareSource.content;
            if (content != null) {
                long contentId = content.sourceId;
                // A share counts only when the shared content's source id equals this post's id; a
                // count of 3 becomes 4 and the share text is shown.
                if (contentId == contentInfo.getPostInfo().getId()) {
                    int shareCount = contentInfo.getPostInfo().getShareCount();
                    PostInfo postInfo = contentInfo.getPostInfo();
                    postInfo.setShareCount(shareCount + 1);
                    updateShareCount(postInfo);
                }
            }
        } else if (StringUtils.isEqual(eventType, "event_news_like") || StringUtils.isEqual(eventType, "event_news_like_success")) {
            PostInfo postInfo = contentInfo.getPostInfo();
            // This local shadows the contentInfo field and holds the event's content, which is
            // compared with this card's post.
            ContentInfo contentInfo = (ContentInfo) envelope.body;
            PostInfo likePostInfo = contentInfo.getPostInfo();
            if (likePostInfo.equals(postInfo)) {
                boolean isLike = postInfo.getIsLiked();
                int likeCount = postInfo.getLikeCount();
                // The count rises only if the post is not already liked, so a like event followed
                // by a like-success event for the same post adds one, not two.
                if (!isLike) {
                    int newLikeCount = likeCount + 1;
                    postInfo.setIsLiked(true);
                    postInfo.setLikeCount(newLikeCount);
                    mLikeIv.setLiked(true);
                    updateLikeCount(newLikeCount);
                    updateLikeColor();
                }
            }
        } else if (StringUtils.isEqual(eventType, "event_news_cancel_like")) {
            PostInfo postInfo = contentInfo.getPostInfo();
            ContentInfo contentInfo = (ContentInfo) envelope.body;
            PostInfo likePostInfo = contentInfo.getPostInfo();
            if (likePostInfo.equals(postInfo)) {
                boolean isLike = postInfo.getIsLiked();
                int likeCount = postInfo.getLikeCount();
                // The count drops only if the post is currently liked, so repeated cancel events
                // subtract once.
                if (isLike) {
                    int newLikeCount = likeCount - 1;
                    postInfo.setIsLiked(false);
                    postInfo.setLikeCount(newLikeCount);
                    mLikeIv.setLiked(false);
                    updateLikeCount(newLikeCount);
                    updateLikeColor();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SessionInfo sessionInfo) {
        if (sessionInfo == null) {
            return;
        }

        if (contentInfo == null) {
            return;
        }
        PostInfo postInfo = contentInfo.getPostInfo();
        if (postInfo == null) {
            return;
        }

        // A session event applies only when its session id equals the post id and its token equals
        // the content type.
        if (sessionInfo.sessionId != postInfo.getId() || !StringUtils.isEqual(sessionInfo.token, contentInfo.getType())) {
            return;
        }

        int commentCount = postInfo.getCommentCount();
        //已经过期，以本地评论数为准
        if (!sessionInfo.expired) {
            // A session that has not expired supplies the comment count through retryCount.
            commentCount = sessionInfo.retryCount;
        }
        updateCommentCount(commentCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGIFLoadEvent(FrescoImageBinder.ImageLoadEvent event) {
        if (event.type == 1 && contentInfo != null) {
            PostInfo postInfo = contentInfo.getPostInfo();
            if (postInfo != null) {
                List<ImageElement> images = postInfo.getImages();
                if (images == null || images.isEmpty()) {
                    return;
                }

                // Loads reported under this card's own image view tag are skipped, so only a load
                // from another view with the same first image URL triggers a redraw here.
                if (mDraweeImageView.toString().equals(event.tag)) {
                    return;
                }

                ImageElement imageElement = images.get(0);
                if (imageElement != null && imageElement.getRightUrl().equals(event.url)) {
                    updateImages(postInfo);
                }
            }
        }
    }

    /**
     * Intentionally empty; the title color is not refreshed on this card.
     */
    @Override
    public final void refreshTitleColor() {

    }

    @Override
    public final void onModeChanged(UiMode uiMode) {
        super.onModeChanged(uiMode);
        initLikeIcon();
        int colorRes = NewsUtils.resolveResourceId(getContext().getTheme(), R.attr.uitheme_post_content_like_firework_color);
        mLikeIv.setFireworkColor(getResources().getColor(colorRes));
        updateLikeColor();
    }

    @Override
    public final void onScrollIdle() {
        // Only GIF posts need work when scrolling stops; static images are left alone.
        if (postInfo.isGif()) {
            gifController.reload();
        }
    }

    /**
     * Hides the image view when there is no first image. Otherwise it sizes the view width-first
     * from the image dimensions and binds either a GIF or a static image. Both paths use
     * imageClickListener, which reads the contentInfo field at click time, so it stays correct
     * after later rebinds.
     */
    private void updateImages(PostInfo postInfo) {
        List<ImageElement> images = postInfo.getImages();
        if (images == null || images.isEmpty()) {
            mDraweeImageView.setVisibility(View.GONE);
            return;
        }
        ImageElement imageElement = images.get(0);
        if (imageElement == null) {
            mDraweeImageView.setVisibility(View.GONE);
            return;
        }
        mDraweeImageView.setVisibility(View.VISIBLE);
        mDraweeImageView.setFitMode(imageElement.getWidth(), imageElement.getHeight(), AspectRatioHelper.Orientation.WIDTH_FIRST, true);

        if (imageClickListener == null) {
            imageClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NewsNavigator.getInstance().openContent(getContext(), contentInfo, getContentSource(), true);
                }
            };
        }

        if (postInfo.isGif()) {
            // The first-frame URL and the full URL are both bound, and the inverted visible flag
            // is passed along. restore runs before the reload decision below.
            gifController.bind(mDraweeImageView, imageElement.getFirstFrameUrl(), imageElement.getRightUrl(), imageClickListener, !visible);
            gifController.restore();

            BaseRecyclerView recyclerView = getAttachedRecyclerView();
            // A hidden card reloads at once; a visible one reloads only if its list's scroll state
            // is 0. Otherwise onScrollIdle does the reload when scrolling stops.
            if (!visible) {
                gifController.reload();
            } else if (recyclerView != null && recyclerView instanceof ScrollHandlerRecyclerView) {
                // only reload while the list is not scrolling
                if (((ScrollHandlerRecyclerView) recyclerView).scrollState == 0) {
                    gifController.reload();
                }
            }
        } else {
            String url = imageElement.getRightUrl();
            // An empty URL leaves the previous image and click listener in place.
            if (!TextUtils.isEmpty(url)) {
                Uri imageUri = Uri.parse(url);
                GenericDraweeHierarchy genericDraweeHierarchy = mDraweeImageView.getHierarchy();
                // FIT_CENTER with no progress image or overlay shows the whole static image inside
                // the measured view.
                genericDraweeHierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                genericDraweeHierarchy.setProgressBarImage(null);
                mDraweeImageView.setImageURIMeasure(imageUri);
                mDraweeImageView.setOnClickListener(imageClickListener);
                mDraweeImageView.setOverlayDrawable(null);
            }
        }
    }

    private void updateShareCount(PostInfo postInfo){
        // INVISIBLE rather than GONE keeps the share text's space, so the layout does not shift
        // when the count appears.
        if (postInfo.getShareCount() <= 0) {
            mShareTv.setVisibility(View.INVISIBLE);
        } else {
            mShareTv.setVisibility(View.VISIBLE);
            mShareTv.setText(String.valueOf(postInfo.getShareCount()));
        }
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.board_content_post;
    }

    @OnClick(R.id.iv_like)
    public void like() {
        if (getContext() instanceof Activity) {
            PostInfo postInfo = contentInfo.getPostInfo();
            boolean isLike = postInfo.getIsLiked();
            int likeCount = postInfo.getLikeCount();
            boolean nextLike = !isLike;
            if (mLikeIv.changeLikeState(nextLike)) {
                likeCount = nextLike ? likeCount + 1 : likeCount - 1;
                // A count that falls to zero clears the text and its bold style.
                if (likeCount <= 0) {
                    mLikeIv.setText(null);
                    mLikeIv.setTextBold(false);
                } else {
                    updateLikeColor();
                    mLikeIv.setText(String.valueOf(likeCount));
                }
                postInfo.setLikeCount(likeCount);
                postInfo.setIsLiked(nextLike);
                ContentLikeHelper.toggleLike((Activity) getContext(), contentInfo, getReportParams(), isLike, "feed", null, false);
            }
        }
    }


    private void initLikeIcon() {
        mLikeIv.setSrc(NewsUtils.resolveResourceId(getContext().getTheme(), R.attr.uitheme_post_content_unlike_drawable));
        mLikeIv.setLikedImageResource(NewsUtils.resolveResourceId(getContext().getTheme(), R.attr.uitheme_post_content_liked_drawable));
    }

    private void updateLikeColor() {
        // Reads the like view's own liked flag, so it must run after setLiked or changeLikeState
        // has updated that flag.
        if (mLikeIv.liked) {
            int textColorRes = NewsUtils.resolveResourceId(getContext().getTheme(), R.attr.uitheme_post_content_liked_color);
            mLikeIv.setTextColor(getResources().getColor(textColorRes));
            mLikeIv.setTextBold(true);
        } else {
            int textColorRes = NewsUtils.resolveResourceId(getContext().getTheme(), R.attr.uitheme_post_content_unlike_color);
            mLikeIv.setTextColor(getResources().getColor(textColorRes));
            mLikeIv.setTextBold(false);
        }
    }

    /**
     * Uses the same display rule as bindContent: no text at zero or below, otherwise the count in
     * the color for the current like state.
     */
    private void updateLikeCount(int likeCount) {
        if (likeCount <= 0) {
            mLikeIv.setText(null);
            mLikeIv.setTextBold(false);
        } else {
            updateLikeColor();
            mLikeIv.setText(String.valueOf(likeCount));
        }
    }
}
