/*
 * Hosts the feed of followed media. It builds a FollowFeedView in onActivityCreated, fetches the
 * followed media through MediaFollowManager, and refreshes on demand, on retry, on MediaEntry
 * events and after a login change. Visibility changes from setUserVisibleHint, onResume and
 * onPause drive the adapter's shown and paused notifications and a one-time guidance bubble. The
 * bubble is posted on the shared handler after 5000 ms and cancelled when the page is hidden or
 * paused. The same handler runs FeedRefreshRunnable from preload, and onDestroy drops all its
 * pending work.
 */
package com.ixriza.news.news.follow;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.callback.Lifecycle;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.uimode.view.UIModeLinearLayout;
import com.ixriza.news.base.component.uimode.view.UIModeTextView;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.MediaEntry;
import com.ixriza.news.base.ui.component.BaseActivity;
import com.ixriza.news.base.ui.component.BaseFragment;
import com.ixriza.news.base.ui.component.b.LoadStateHelper;
import com.ixriza.news.base.ui.widget.GuidanceBubbleView;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.view.BoardContract;
import com.ixriza.user.model.LoginInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaFollowedFeedFragment extends BaseFragment {
    @BindView(R.id.layout_main)
    FrameLayout mLayoutMain;
    @BindView(R.id.tv_title)
    UIModeTextView mTvTitle;
    @BindView(R.id.tv_add_medias)
    UIModeTextView mTvAddMedias;
    @BindView(R.id.layout_medias_bg)
    UIModeLinearLayout mLayoutMediasBg;

    /**
     * Created in onActivityCreated and null before that, so most callers check it for null.
     */
    FollowFeedView feedView;
    protected GuidanceBubbleView guidanceView;
    View headerView;
    /**
     * Set by FeedRefreshRunnable to the FollowUpdateLoader it starts.
     */
    Lifecycle request;

    private Unbinder unbinder;
    /**
     * Bound to the looper of the thread that constructs the fragment; it runs showGuidanceTask and
     * FeedRefreshRunnable.
     */
    Handler handler = new Handler();
    /**
     * Reused buffer for the add-media bar's window position: index 0 is x and index 1 is y, in
     * pixels.
     */
    private int[] mediaLocation = new int[2];
    /**
     * Once true, scheduleGuidance posts nothing more.
     */
    private boolean guidanceShown = false;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTvTitle.setText(R.string.news_follow_tab_title);
        feedView = new FollowFeedView(getActivity(), feedCallback);
        getLoadStateHelper().bindViews(stateLayout, null);
        // Moves the load-state views down by the feed header height so they start below the
        // header.
        setStateTopMargin(getResources().getDimensionPixelSize(R.dimen.news_media_followed_feed_header_height));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mLayoutMain.addView(feedView, layoutParams);
        // The feed refreshes from the start before the followed media are fetched; the fetch
        // callback then fills the media icons.
        feedView.refreshFromStart();
        loadFeedData();
        // Read from preferences so a bubble shown in an earlier session is not scheduled again.
        guidanceShown = FollowPrefs.isGuidanceShown(FollowPrefs.guidanceKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before the views exist, so each step below tolerates null view fields.
        if (isVisibleToUser) {
            resumeFeed();
            scheduleGuidance();
            if (mLayoutMain != null) {
                mLayoutMain.setPadding(0, 0, 0, 0);
            }
        } else {
            if (feedView != null && feedView.getAdapter() != null && !getUserVisibleHint()) {
                feedView.getAdapter().notifyPaused();
            }
            cancelGuidance();
        }
    }

    private void resumeFeed() {
        // Notifies only when this page is the visible one, so onResume on a hidden page does not
        // mark its feed as shown.
        if (feedView != null && feedView.getAdapter() != null && getUserVisibleHint()) {
            feedView.getAdapter().notifyShown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeFeed();
        if (getUserVisibleHint()) {
            scheduleGuidance();
        }
        if (mLayoutMain != null) {
            mLayoutMain.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the visible page's adapter is paused here; a hidden page was already paused when it
        // lost visibility.
        if (feedView != null && feedView.getAdapter() != null && getUserVisibleHint()) {
            feedView.getAdapter().notifyPaused();
        }
        cancelGuidance();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Fetches the followed media and, if the view is still alive when the result arrives,
     * refreshes the icon row; the result value itself is not used.
     */
    private void loadFeedData() {
        MediaFollowManager.fetchFollowedMedia(new LogCallback() {
            @Override
            public void onResult(final Object followData) {
                if (isViewAlive()) {
                    feedView.feedView.populateMediaIcons();
                }
            }
        }, (BaseActivity) getActivity());
    }


    @OnClick(R.id.layout_medias_bg)
    public void clickAddMedias(View view) {
        openAddMedias();
    }


    /**
     * Shared by the add-media bar click and the guidance bubble click; opening the list also
     * removes any pending or visible bubble.
     */
    final void openAddMedias() {
        NewsNavigator.getInstance().openCategoryList(getContext());
        cancelGuidance();

    }

    /**
     * Does nothing until onActivityCreated has created feedView. refreshType is passed on as the
     * source, for example manualRefresh from pull-to-refresh or autoRefresh from
     * FeedRefreshRunnable.
     */
    final void refreshFeed(String refreshType, boolean showIndicator) {
        if (feedView != null) {
            feedView.refreshWithSource(refreshType, showIndicator);
        }
    }

    /**
     * Runs FeedRefreshRunnable: at once with force, otherwise only when the feed is stale and the
     * server reports an update.
     */
    final void preload(boolean force) {
        // Posting defers the refresh to the handler's queue, and onDestroy discards it if it is
        // still pending.
        handler.post(new FeedRefreshRunnable(this, force));
    }

    /**
     * Callback given to FollowFeedView. Loading is allowed only while the view is alive,
     * pull-to-refresh maps to a manual refresh without an indicator, and the feed shares this
     * fragment's load-state helper.
     */
    protected BoardContract feedCallback = new BoardContract() {
        @Override
        public boolean isLoadable() {
            return isViewAlive();
        }

        @Override
        public void onRefresh() {
            refreshFeed("manualRefresh", false);
        }

        @Override
        public LoadStateHelper getStateView() {
            return getLoadStateHelper();
        }
    };

    @Override
    public final void onRetry() {
        // A retry from the load-state view goes through the feed's own manual refresh.
        if (feedView != null) {
            feedView.manualRefresh();
        }
    }

    @Override
    public final Notification2 createSubscriber() {
        // Every MediaEntry event, whether a follow or an unfollow, reloads the media icon row on
        // the main thread.
        return new Notification2() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(MediaEntry entry) {
                // update feed
                if (feedView != null) {
                    feedView.feedView.populateMediaIcons();
                }
            }
        };
    }

    @Override
    public final int getLayoutId() {
        return R.layout.media_followed_feed_fragment;
    }

    @Override
    public final boolean hasHeader() {
        return true;
    }

    @Override
    public final View createHeaderView() {
        // Inflated without a parent, so the explicit params below give it full width and the base
        // header height.
        headerView = getLayoutInflater().inflate(R.layout.media_followed_feed_header_view, null, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.base_header_height));
        headerView.setLayoutParams(layoutParams);
        return headerView;
    }

    @Override
    public final boolean needLoadState() {
        return true;
    }


    /**
     * Adds the bubble under the add-media bar and plays a scale-in. Guidance is marked as shown
     * even when mLayoutMain is detached and nothing is displayed, so the bubble is attempted only
     * once.
     */
    private Runnable showGuidanceTask = new Runnable() {
        @Override
        public void run() {
            if (mLayoutMain != null && mLayoutMain.getParent() != null) {

                if (guidanceView == null) {
                    guidanceView = new GuidanceBubbleView(getContext());
                    guidanceView.setBackgroundAttr(R.attr.uitheme_content_media_follow_guidance_bg);
                    guidanceView.setGuidanceInfo(R.string.news_media_add_media_guide_tooltip);
                    guidanceView.setTextGravity(Gravity.RIGHT);


                    guidanceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAddMedias();
                        }
                    });
                }
                ViewGroup parent = ((ViewGroup) mLayoutMain.getParent());
                // The bubble is added only if it is not already a child, so a repeated run only
                // replays the animation.
                if (parent.indexOfChild(guidanceView) == -1) {
                    // The status bar height is subtracted only in the FrameLayout branch, and it
                    // is zero below KitKat.
                    int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? NewsUtils.getStatusBarHeight() : 0;
                    mLayoutMediasBg.getLocationInWindow(mediaLocation);
                    ViewGroup.MarginLayoutParams params;
                    // The bubble sits 9 dp left of the bar and just below it. For example, a bar
                    // at x=300, y=200 with height 60 and a 50 px status bar gives a FrameLayout
                    // parent a left margin of 300 minus dp2px(9) and a top margin of 210.
                    if (parent instanceof FrameLayout) {
                        params = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        ((FrameLayout.LayoutParams) params).setMargins(mediaLocation[0] - DeviceUtils.dp2px(getContext(), 9), mediaLocation[1] + mLayoutMediasBg.getHeight() - statusBarHeight, 0, 0);
                    } else {
                        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        ((RelativeLayout.LayoutParams) params).setMargins(mediaLocation[0] - DeviceUtils.dp2px(getContext(), 9), mediaLocation[1] + mLayoutMediasBg.getHeight(), 0, 0);
                    }
                    parent.addView(guidanceView, params);
                }

                // Scales from 0 to 1 with the pivot 30 dp in from the left on the top edge, so the
                // bubble grows out of that point.
                ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, ScaleAnimation.ABSOLUTE, DeviceUtils.dp2px(getContext(), 30), ScaleAnimation.RELATIVE_TO_SELF, 0f);
                // Without fill-after, the view returns to its laid-out size once the 350 ms
                // animation ends.
                animation.setFillAfter(false);
                animation.setDuration(350);
                guidanceView.startAnimation(animation);
            }
            FollowPrefs.setGuidanceShown(FollowPrefs.guidanceKey);
            guidanceShown = true;
        }
    };

    /**
     * Drops any pending show task and, if the bubble is on screen, stops its animation and
     * detaches it; the bubble object is kept for reuse.
     */
    private void cancelGuidance() {
        if (handler != null && showGuidanceTask != null) {
            handler.removeCallbacks(showGuidanceTask);
        }
        if (guidanceView != null && guidanceView.isShown()) {
            guidanceView.clearAnimation();
            if (mLayoutMain.getParent() != null && mLayoutMain.getParent() instanceof ViewGroup) {
                ((ViewGroup) mLayoutMain.getParent()).removeView(guidanceView);
            }
        }
    }

    private void scheduleGuidance() {
        if (!guidanceShown) {
            // Repeated calls can queue several copies of the task; removeCallbacks in
            // cancelGuidance removes all of them, and a copy that runs after the first finds the
            // bubble already added.
            handler.postDelayed(showGuidanceTask, 5000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and runnable, including refreshes posted by
        // preload.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onChange(LoginInfo loginInfo) {
        super.onChange(loginInfo);
        // The cached follow data is reset before reloading so the list is fetched again for the
        // new login.
        MediaFollowManager.resetFollowData();
        loadFeedData();
    }
}
