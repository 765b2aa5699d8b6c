/*
 * Shows one media's page: a header with its icon, name and intro, a follow button, and that
 * media's feed below a collapsing app bar. onCreate reads the MediaInfo from the intent and fills
 * the header. The first global layout with the content visible records where the header views and
 * the toolbar title sit and hides the toolbar title, and only then creates the feed board and
 * starts its load. After that the app bar offset listener moves and scales the media icon and name
 * toward the recorded toolbar positions as the bar collapses. The follow state lives in mediaInfo
 * and changes through follow clicks and MediaEntry events.
 */
package com.ixriza.news.news.follow.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.uimode.UiMode;
import com.ixriza.news.base.component.uimode.view.BaseDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeDraweeView;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.MediaEntry;
import com.ixriza.news.base.ui.component.BaseHeader;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.view.BoardContract;
import com.ixriza.news.news.content.video.helper.FollowView;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.share.ShareHelper;
import com.ixriza.news.tracking.ReportedActivity;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaDetailActivity extends ReportedActivity {

    @BindView(R.id.iv_media)
    UIModeDraweeView mIvMedia;

    @BindView(R.id.tv_media)
    TextView mTvMedia;

    @BindView(R.id.tv_media_intro)
    TextView mTvMediaIntro;
    @BindView(R.id.tv_title)
    UIModeTextView mTvTitle;
    @BindView(R.id.iv_title)
    BaseDraweeView mIvTitle;
    @BindView(R.id.iv_right)
    BaseDraweeView mIvRight;

    @BindView(R.id.layout_follow)
    FollowView mFollowView;
    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.app_bar_layout)
    AppBarLayout mAppBarLayout;

    /**
     * Null when the intent has no media extra; every use checks for this and falls back to id -1
     * or skips the step.
     */
    private MediaInfo mediaInfo;
    private String source;
    /**
     * Created only once, by the layout listener; it is null until then, which is why onResume,
     * onPause, onRetry and the offset listener test it.
     */
    MediaBoardView mediaBoardView;
    /**
     * False until the start positions below are captured, so the offset listener never
     * interpolates from unfilled zero positions.
     */
    boolean headerScrolled;

    float titleY;
    float toolbarY;
    /**
     * Each array holds the x and y of a view at first layout: the toolbar title text and icon are
     * the targets, and the media name and icon are the starting points.
     */
    float[] titlePos = new float[2];
    float[] titleIconPos = new float[2];
    float[] mediaNamePos = new float[2];
    float[] mediaIconPos = new float[2];
    /**
     * Loading is allowed only while the activity is not finishing, and load states are shown in
     * the activity's own load state view.
     */
    protected BoardContract boardCallback = new BoardContract() {

        @Override
        public void onRefresh() {
        }

        @Override
        public boolean isLoadable() {
            return !isFinishing();
        }

        @Override
        public LoadStateHelper getStateView() {
            return getLoadState();
        }

    };

    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Once the header is laid out, remember the start positions for the collapse animation and add the feed
            if (contentView.getVisibility() == View.VISIBLE) {
                // The listener is removed only inside the visibility check, so layouts that happen
                // while the content is hidden keep it for a later pass.
                mTvTitle.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                titlePos[0] = mTvTitle.getX();
                titlePos[1] = mTvTitle.getY();
                titleIconPos[0] = mIvTitle.getX();
                titleIconPos[1] = mIvTitle.getY();
                mediaNamePos[0] = mTvMedia.getX();
                mediaNamePos[1] = mTvMedia.getY();
                mediaIconPos[0] = mIvMedia.getX();
                mediaIconPos[1] = mIvMedia.getY();
                titleY = mTvMediaIntro.getY();
                toolbarY = mToolbar.getY();

                // The toolbar title and icon serve only as position targets; once they are
                // measured they are hidden, and the moving media name and icon take their place.
                mTvTitle.setVisibility(View.GONE);
                mIvTitle.setVisibility(View.GONE);
                headerScrolled = true;

                // Guards against adding a second board to the coordinator.
                if (null != mediaBoardView) {
                    return;
                }

                // Offsets the load state views by the app bar height so they appear below the
                // header and not behind it.
                setLoadStateMargin(mAppBarLayout.getHeight(), mAppBarLayout.getHeight());

                mediaBoardView = new MediaBoardView(MediaDetailActivity.this, mediaInfo != null ? mediaInfo.getMediaId() : -1, boardCallback);
                mediaBoardView.getAdapter().notifyShown();
                mediaBoardView.setCanRefresh(false);
                CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

                // ScrollingViewBehavior lays the board out below the AppBarLayout and lets its
                // scrolling collapse and expand the bar.
                params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
                mCoordinatorLayout.addView(mediaBoardView, params);
                mediaBoardView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // When scrolling settles with the first item fully visible and more than
                        // one item loaded, the bar expands with animation so the header returns; a
                        // list with a single item never triggers this.
                        if (mediaBoardView.getAdapter() != null
                                && mediaBoardView.getAdapter().items != null && newState == RecyclerView.SCROLL_STATE_IDLE
                                && ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0 && mediaBoardView.getAdapter().items.size() > 1) {
                            mAppBarLayout.setExpanded(true, true);
                        }
                    }
                });
                // The first page is requested only after the board is attached, which is after the
                // header has been measured.
                mediaBoardView.refreshFromStart();
            }
        }
    };

    @Override
    public final boolean isEdgeTrackingEnabled() {
        return false;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.media_detail_activity;
    }

    @Override
    public final boolean hasHeader() {
        return false;
    }

    @Override
    public final boolean isTranslucentStatus() {
        return true;
    }

    // The feed's load states sit below the app bar (setLoadStateMargin), so the page has them.
    @Override
    public final boolean needLoadState() {
        return true;
    }

    @Override
    public final Map<String, Object> getPageParams() {
        Map<String, Object> params = new TreeMap<>();
        params.put("mediaId", mediaInfo != null ? mediaInfo.getMediaId() : -1L);
        return params;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(NewsNavigator.EXTRA_MEDIA_INFO)) {
            mediaInfo = getIntent().getParcelableExtra(NewsNavigator.EXTRA_MEDIA_INFO);
        }
        source = getIntent().getStringExtra(NewsNavigator.EXTRA_OPEN_SOURCE);
        ButterKnife.bind(this);

        // The listener is registered before the header text is set, so the layout it waits for
        // already includes the name and intro.
        mTvTitle.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        if (mediaInfo != null) {
            NewsNavigator.setCoverImage(mIvMedia, mediaInfo.getIcon());
            mTvTitle.setText(mediaInfo.getName());
            mTvMedia.setText(mediaInfo.getName());
            if (!StringUtils.isEmpty(mediaInfo.getIntro())) {
                mTvMediaIntro.setText(mediaInfo.getIntro());
                mTvMediaIntro.setVisibility(View.VISIBLE);
            } else {
                mTvMediaIntro.setVisibility(View.GONE);
            }
            // showLoading sets the follow button from mediaInfo when its follow state is known.
            showLoading();
        } else {
            mTvMediaIntro.setVisibility(View.GONE);
        }

        // The right-hand header icon gets the default back icon and closes the page.
        mIvRight.setImageAttr(BaseHeader.getDefaultBackIconAttr());
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                if (headerScrolled) {
                    // f = |offset| / range runs from 0 when expanded to 1 when collapsed. With
                    // offset -150 and range 300, f is 0.5, delta is 0.25, the icon scale is 0.75
                    // and the intro alpha is 0.5; when fully collapsed the icon is at half size
                    // and the intro is invisible.
                    float absoluteOffset = Math.abs(verticalOffset * 1.f);
                    float totalScrollRange = appBarLayout.getTotalScrollRange();

                    float scaleRatio = 0.5f;
                    float delta = scaleRatio * (1.f - absoluteOffset / totalScrollRange);

                    mTvMediaIntro.setAlpha(1.f - absoluteOffset / totalScrollRange);
                    mIvMedia.setScaleX(0.5f + delta);
                    mIvMedia.setScaleY(0.5f + delta);

                    // Translations grow with f. In y, the app bar itself moves up by the whole
                    // range when collapsed, so adding the range cancels that, and subtracting the
                    // gap between start and target lifts the view onto the toolbar title line; the
                    // icon also shifts by half the title icon's size, computed with integer
                    // division.
                    mIvMedia.setTranslationX((titleIconPos[0] - mediaIconPos[0] - mIvTitle.getWidth() / 2) * (absoluteOffset / totalScrollRange));
                    mIvMedia.setTranslationY((totalScrollRange - (mediaIconPos[1] - titleIconPos[1]) - mIvTitle.getHeight() / 2) * (absoluteOffset / totalScrollRange));
                    mTvMedia.setTranslationX((titlePos[0] - mediaNamePos[0]) * (absoluteOffset / totalScrollRange));
                    mTvMedia.setTranslationY((totalScrollRange - (mediaNamePos[1] - titlePos[1])) * (absoluteOffset / totalScrollRange));
                    // The intro follows the same scheme, using the intro and toolbar y values
                    // captured at first layout.
                    mTvMediaIntro.setTranslationY((totalScrollRange - (titleY - toolbarY)) * (absoluteOffset / totalScrollRange));

                    // Reaching full expansion tells the adapter that it is shown again.
                    if (absoluteOffset / totalScrollRange == 0 && mediaBoardView != null) {
                        mediaBoardView.getAdapter().notifyShown();
                    }

                }
            }
        });

    }

    @Override
    public final void onModeChanged(UiMode uiMode) {
        super.onModeChanged(uiMode);
        // The header background is resolved from the theme attribute on each mode change, so it
        // follows the current UI mode.
        int baseBgColor = NewsUtils.resolveResourceId(getTheme(), R.attr.uitheme_base_header_bg);
        mAppBarLayout.setBackgroundResource(baseBgColor);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter hears about resume and pause only when the board exists and has loaded
        // items.
        if (mediaBoardView != null && mediaBoardView.getDataCount() > 0) {
            mediaBoardView.getAdapter().notifyShown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mediaBoardView != null && mediaBoardView.getDataCount() > 0) {
            mediaBoardView.getAdapter().notifyPaused();
        }
    }

    @Override
    public final boolean needsTheme() {
        return true;
    }

    @Override
    public final void onRetry() {
        // Retry reloads the feed through the board; before the board exists only the parent's
        // retry runs.
        super.onRetry();
        if (null != mediaBoardView) {
            mediaBoardView.manualRefresh();
        }
    }

    @Override
    public final String applyTheme() {
        return "mediaHome";
    }

    @Override
    public final Notification2 createSubscriber() {
        // Runs on the main thread. An event for another media id, or one that arrives with no
        // media shown, is ignored; otherwise its flag is copied (1 is followed, anything else is
        // not) and the button is redrawn.
        return new Notification2() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            @SuppressWarnings("unused")
            public final void onMessageEvent(MediaEntry event) {
                final MediaInfo media = event.media;
                if (media != null && mediaInfo != null && media.getMediaId() == mediaInfo.getMediaId()) {
                    final boolean followed = media.getIsFollowed() == 1;
                    mediaInfo.setFollowed(followed);
                    showLoading();
                }
            }
        };
    }

    @OnClick({R.id.layout_follow_bg})
    void onFollowClick() {
        // Clicks do nothing until the follow state is known. The follow content is hidden while
        // the request runs, both the result and the error path show it again, and only a
        // successful follow also shows the success notice.
        if (mediaInfo != null && mediaInfo.getIsFollowed() != -1) {
            mFollowView.hideFollowContent();
                if (mediaInfo.isFollowed()) {
                    MediaFollowManager.unfollowMedia(mediaInfo, "mediaPage", new LogCallback() {
                        @Override
                        public void onResult(Object o) {
                            mFollowView.showFollowContent();
                        }

                        @Override
                        public void logError(String url, String errorCode, Throwable error) {
                            super.logError(url, errorCode, error);
                            mFollowView.showFollowContent();
                        }
                    }, null);
                } else {
                    MediaFollowManager.followMedia(mediaInfo, "mediaPage", new LogCallback() {
                        @Override
                        public void onResult(Object o) {
                            mFollowView.showFollowContent();
                            MediaFollowManager.showFollowSuccessNotify();
                        }

                        @Override
                        public void logError(String url, String errorCode, Throwable error) {
                            super.logError(url, errorCode, error);
                            mFollowView.showFollowContent();
                        }
                    }, null);
                }
        }
    }

    /**
     * Leaves the button untouched while the state is -1, since isFollowed() would read that as not
     * followed.
     */
    private void showLoading() {
        if (mediaInfo != null && mediaInfo.getIsFollowed() != -1) {
            mFollowView.setFollowed(mediaInfo.isFollowed());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to ShareHelper as well.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }
}
