/*
 * Shows a single post inside the content-detail flow of BaseContentActivity. The post comes from
 * the intent's ContentInfo. If it already has a share URL it is bound at once; otherwise the page
 * shows loading until onContentDetailLoaded copies the fetched PostDetail into it and binds it
 * then. The first global layout with a measured post view appends a ContentExpandView below the
 * post, sized to fill the rest of the scroll view. Scrolling until the post's bottom is reached
 * sets the pending flag through showLoading.
 */
package com.ixriza.news.news.content.post;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.base.message.payload.SettingsHolder;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.PostInfo;
import com.ixriza.news.news.board.itemview.card.post.PostView;
import com.ixriza.news.news.content.detail.BaseContentActivity;
import com.ixriza.news.news.content.detail.view.BaseContentExpandView;
import com.ixriza.news.news.content.detail.view.ContentExpandView;
import com.ixriza.news.news.content.detail.view.ContentScrollView;
import com.ixriza.news.news.content.html.ImageElement;
import com.ixriza.news.news.content.model.ContentBase;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.news.content.model.PostDetail;
import com.ixriza.news.share.ShareData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 模块：状态详情页，Post prompt information details page
 */
public class PostActivity extends BaseContentActivity implements ViewTreeObserver.OnGlobalLayoutListener, BaseContentExpandView.ExpandViewPresenter {
    @BindView(R.id.post_view)
    PostView mPostView;
    @BindView(R.id.scroll_view_content)
    ContentScrollView mSvContent;
    @BindView(R.id.layout_content)
    LinearLayout mLayoutContent;
    /**
     * Post payload of the intent's ContentInfo; while it is null hasDetailData stays false and
     * initDetailData binds nothing.
     */
    private PostInfo postInfo;
    /**
     * Set on the first global layout where the post view has a height; cleared by the
     * SettingsHolder event so a later layout passes the check again.
     */
    private boolean layoutDone = false;
    /**
     * Keeps the expand view from being added twice, even after layoutDone is reset.
     */
    private boolean expandAdded = false;
    /**
     * True once the post has been bound, either straight from the intent or from the loaded
     * detail; stops a later detail load from copying over it again.
     */
    private boolean shareLoaded = false;
    private ContentExpandView expandView;

    @Override
    public int getDetailLayoutId() {
        return R.layout.post_activity;
    }

    @Override
    public boolean needLoadState() {
        return true;
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
        // Created hidden here and only added to the layout in onGlobalLayout; its like view
        // becomes likeView, so the post's like state is shown there.
        expandView = new ContentExpandView(this);
        expandView.setViewPresenter(this);
        expandView.setVisibility(View.INVISIBLE);
        likeView = expandView.getLikeView();
        if (likeView != null)
            likeView.setOnLikeViewClickListener(new BaseContentActivity.LikeClickHandler(this));
    }

    @Override
    public void loadContentFromIntent(Intent intent) {
        super.loadContentFromIntent(intent);
        if (contentInfo != null)
            postInfo = contentInfo.getPostInfo();
    }

    @Override
    public boolean hasDetailData() {
        return postInfo != null && contentDetail != null;
    }

    @Override
    public void initDetailData() {
        super.initDetailData();
        if (postInfo != null) {
            // An empty share URL means the intent carried only a partial post. The page shows
            // loading until onContentDetailLoaded fills it in. Otherwise the post is bound at once.
            if (StringUtils.isEmpty(postInfo.getShareUrl())) {
                getLoadState().setState(LoadState.LoadStateType.LOADING);
            } else {
                shareLoaded = true;
                isContentValid();
            }
        }
    }

    /**
     * Binds the post into PostView, hides the view's bottom bar, opens the post images in the
     * gallery at index 0 on an image tap, and syncs the like button. Called from initDetailData or
     * onContentDetailLoaded, each time only after shareLoaded is set.
     */
    private void isContentValid() {
        onContentShown();
        mPostView.visible = false;
        mPostView.findViewById(R.id.layout_bottom).setVisibility(View.GONE);
        mPostView.setOnImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeated taps.
                if (!NewsUtils.isNotDoubleClick())
                    return;
                ArrayList<ImageElement> imageList = (ArrayList<ImageElement>) contentInfo.getPostInfo().getImages();
                if (imageList == null || imageList.isEmpty())
                    return;
                trackingEnabled = false;
                ContentExtras contentExtras = getReportParams();
                NewsNavigator.getInstance().openGallery(PostActivity.this, imageList, 0, contentExtras);
            }
        });
        mPostView.bindContent(contentInfo);
        boolean isLiked = postInfo.getIsLiked();
        if (likeView != null)
            likeView.setIsLike(isLiked);
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // Listening on the post view's layout lets onGlobalLayout wait until the post has a real
        // height.
        mPostView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mSvContent.setOnScrollChangedListener(scrollListener);
    }

    @Override
    public void onContentDetailLoaded(ContentBase detail) {
        super.onContentDetailLoaded(detail);
        // Only the first PostDetail is copied, and only when the intent's post lacked a share URL,
        // so PostView, getTrackingParams and getShareImageUrl then read the loaded values.
        if (!shareLoaded && detail != null && detail instanceof PostDetail) {
            shareLoaded = true;
            PostDetail mPostDetail = (PostDetail) detail;
            postInfo.setContent(mPostDetail.getContent());
            postInfo.setType(mPostDetail.getType());
            postInfo.setUserName(mPostDetail.getUserName());
            postInfo.setAvatar(mPostDetail.getAvatar());
            // The detail's publish time becomes the post's featured time.
            postInfo.setFeaturedTime(mPostDetail.getPublishTime());
            postInfo.setImages(mPostDetail.getImages());
            postInfo.setShareUrl(mPostDetail.getShareUrl());
            postInfo.setCommentCount(mPostDetail.getCommentCount());
            postInfo.setIsLiked(mPostDetail.getIsLiked());
            isContentValid();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass but acts only once per layoutDone cycle, and only after the
        // post view has been measured.
        if (!layoutDone && mPostView.getHeight() > 0) {
            layoutDone = true;
            int gap = DeviceUtils.dp2px(this, 42.0F);
            if (!expandAdded) {
                expandAdded = true;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, gap, 0, 0);
                // Fills what the post and the 42 dp gap leave of the scroll view: a 1800 px scroll
                // view, a 600 px post and a 126 px gap (42 dp at 3x density) give 1074 px. It goes
                // negative when the post is taller than that space.
                int emptyHeight = mSvContent.getHeight() - mPostView.getHeight() - gap;
                expandView.setEmptyHeight(emptyHeight);
                mLayoutContent.addView(expandView, lp);
            }
        }
    }

    private ContentScrollView.OnScrollChangedListener scrollListener = new ContentScrollView.OnScrollChangedListener() {

        @Override
        public void onScrolled(View scrollView, int dx, int dy) {
            // Every scroll sets reported; pending latches true the first time the post's bottom is
            // reached and is never set back to false here.
            reported = true;
            boolean ready = showLoading();
            pending = pending ? pending : ready;
            // On the first load the listener removes itself once the post's bottom has been
            // reached, so later scrolls stop updating these flags.
            if (ready && firstLoad)
                mSvContent.setOnScrollChangedListener(null);
        }

    };

    @Override
    public boolean showLoading() {
        // True when the scroll view's visible bottom has reached the post view's height; false
        // while either view is unbound.
        return mPostView != null && mSvContent != null && mSvContent.getScrollBottom() >= mPostView.getHeight();
    }

    @Override
    public Notification2 createSubscriber() {
        return new Notification2() {

            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(SettingsHolder settings) {
                // A settings change clears layoutDone so the next layout pass runs the check
                // again; expandAdded still blocks a second add of the expand view.
                layoutDone = false;
            }

        };
    }

    @Override
    public ShareData getTrackingParams() {
        // Requires postInfo, which loadContentFromIntent sets from the intent.
        return postInfo.generateShareInfo();
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public String getShareImageUrl() {
        List<ImageElement> images = postInfo.getImages();
        // URL of the first image, or null when the post has no images.
        return images != null && images.size() > 0 ? images.get(0).getRightUrl() : null;
    }
}
