/*
 * Shows a first-run guide where the user picks media sources to follow from a four-column grid,
 * then moves on to the main screen. showLoading fetches recommended groups, flattens them on a
 * compute thread into one list of group entries, media items, row padding and extra groups, and
 * hands that list to the adapter on the main thread. Follow changes arrive as MediaEntry events
 * through the subscriber, which updates the MediaFollowManager cache, refreshes the matching grid
 * cells and calls refreshBottomState. That method drives the bottom bar's animation and text from
 * the cached follow count and the animationShown flag, and the begin button only proceeds while
 * that count is above zero.
 */
package com.ixriza.news.news.follow.guide;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.MediaEntry;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.util.NetworkUtils;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.content.video.helper.FollowStateView;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.news.follow.adapter.MediaRecommendAdapter;
import com.ixriza.news.news.follow.data.MediaCategory;
import com.ixriza.news.news.follow.data.MediaGroup;
import com.ixriza.news.news.follow.data.MediaGroup2;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.tracking.ReportedActivity;
import com.ixriza.news.tracking.SessionTracker;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MediaGroupMediaGuidanceActivity extends ReportedActivity {

    /**
     * Grid width, used both for the GridLayoutManager span count and for padding each group's last
     * row of media.
     */
    private final int columnCount = 4;

    @BindView(R.id.recycler_view_media_panel)
    BaseRecyclerView mRecyclerView;

    @BindView(R.id.tv_begin)
    TextView mTvBegin;

    @BindView(R.id.tv_skip)
    TextView mTvSkip;

    @BindView(R.id.tv_follow_count)
    TextView mTvFollowCount;

    @BindView(R.id.layout_bottom)
    FrameLayout layoutBottom;

    @BindView(R.id.layout_fl_anim)
    FrameLayout mLayoutAnim;

    /**
     * True while the bottom bar is in its enabled, scaled-in state; refreshBottomState flips it so
     * the scale-in plays on the first follow and the fade-out plays when the count drops back to
     * zero.
     */
    private boolean animationShown;
    /**
     * Length in milliseconds of the fade-out played on the bottom bar when the last follow is
     * removed.
     */
    private int animationDuration = 500;

    MediaRecommendAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_recommend_follow_guidance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        setLightStatusBar(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // rootContainer is inherited from the base activity; on KitKat and later it stops
            // fitting system windows, which matches isTranslucent returning true.
            rootContainer.setFitsSystemWindows(false);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, columnCount);
        mRecyclerView.setLayoutManager(layoutManager);
        // The grid is forced to right-to-left layout, so cells fill each row from the right.
        NewsUtils.setLayoutDirection(mRecyclerView, View.LAYOUT_DIRECTION_RTL);

        adapter = new MediaRecommendAdapter(this);
        adapter.resetAnimationState();

        View header = LayoutInflater.from(this).inflate(R.layout.media_recommend_medias_header, null, false);
        header.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Measuring with UNSPECIFIED specs gives the header's natural height before it is
        // attached, so that height can be used for the load state margin below.
        header.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int headerHeight = header.getMeasuredHeight();
        adapter.addHeader(header);

        getLoadState().bindViews(loadStateContainer, null);
        // The measured header height and a 52dp value are passed to the base class's
        // setLoadStateMargin.
        setLoadStateMargin(headerHeight, DeviceUtils.dp2px(getApplicationContext(), 52f));

        // The adapter starts with an empty list so it has items to hold before the fetch result
        // replaces them.
        adapter.setItems(new ArrayList());
        mRecyclerView.setAdapter(adapter);
        adapter.itemClickListener = new BaseRecyclerAdapter.ItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                // Category cells open the category detail page; media cells toggle following, and
                // any other item type is ignored.
                if (item instanceof MediaCategory) {
                    MediaCategory category = (MediaCategory) item;
                    NewsNavigator.getInstance().openCategoryDetail(MediaGroupMediaGuidanceActivity.this, true, category.getId(), category.getName());
                } else if (item instanceof MediaInfo && view instanceof ViewGroup) {
                    FollowStateView followStateView = null;
                    // Only the clicked view's direct children are searched, and the first
                    // FollowStateView found is used; if none is a FollowStateView the click does
                    // nothing.
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        View childView = ((ViewGroup) view).getChildAt(i);
                        if (childView instanceof FollowStateView) {
                            followStateView = (FollowStateView) childView;
                            break;
                        }
                    }

                    if (followStateView != null) {
                        MediaFollowManager.toggleFollow(followStateView, (MediaInfo) item, MediaGroupMediaGuidanceActivity.this, "followGuidePage");
                    }
                }
            }
        };

        adapter.listener = new MediaRecommendAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(MediaGroup mediaGroup) {
                // The group's "more" link opens the same category detail page, keyed by the
                // group's id and name.
                NewsNavigator.getInstance().openCategoryDetail(MediaGroupMediaGuidanceActivity.this, true, mediaGroup.getGroupId(), mediaGroup.getGroupName());
            }
        };

        showLoading();
    }

    @Override
    public void onRetry() {
        super.onRetry();

        showLoading();
    }

    /**
     * Also called from onRetry. Each call puts the page back into LOADING and starts a new
     * fetch.
     */
    private void showLoading() {
        getLoadState().setState(LoadState.LoadStateType.LOADING);

        MediaFollowManager.fetchRecommendedMedias(
                new LogCallback<MediaGroup2>() {
                    @Override
                    public void onResult(final MediaGroup2 groupData) {
                        // The result counts as empty when groupData is null or when both the group
                        // media list and the other groups list are null or empty, for example an
                        // empty group media list with a null other groups list.
                        if (null == groupData || (null == groupData.getGroupMedias() && null == groupData.getOtherGroups()) ||
                                ((null == groupData.getGroupMedias() || groupData.getGroupMedias().size() == 0)
                                        && (null == groupData.getOtherGroups() || groupData.getOtherGroups().size() == 0))) {
                            getLoadState().showEmpty();

                            return;
                        }

                        // The flat list is built off the main thread and only handed to the
                        // adapter inside executeOnMain.
                        ThreadPool.executeCompute(new Runnable() {
                            @Override
                            public void run() {
                                final List list = new ArrayList();

                                if (null != groupData.getGroupMedias()) {
                                    // For each non-null group the order is the group entry itself,
                                    // then its media items, then any padding placeholders.
                                    for (MediaGroup mediaGroup : groupData.getGroupMedias()) {
                                        if (null != mediaGroup) {
                                            list.add(mediaGroup);
                                            if (null != mediaGroup.getMedias()) {
                                                List<MediaInfo> mediaInfos = mediaGroup.getMedias();
                                                list.addAll(mediaInfos);

                                                // pad the last row so the next group starts on a new row
                                                if (mediaInfos.size() > 0) {
                                                    // Worked example with four columns: 6 media give 6 %
                                                    // 4 = 2, then 4 - 2 = 2 Integer 0 placeholders; 8
                                                    // media give 0, then 4, which fails the check below,
                                                    // so no padding is added.
                                                    int remainder = mediaInfos.size() % columnCount;
                                                    remainder = columnCount - remainder;
                                                    if (remainder > 0 && remainder < columnCount) {
                                                        for (int i = 0; i < remainder; i++) {
                                                            list.add(0);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // The other groups' title, when non-empty, goes in as a plain
                                // String entry ahead of those groups.
                                if (!StringUtils.isEmpty(groupData.getOtherGroupsTitle())) {
                                    list.add(groupData.getOtherGroupsTitle());
                                }

                                if (null != groupData.getOtherGroups()) {
                                    list.addAll(groupData.getOtherGroups());
                                }

                                ThreadPool.executeOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (null != list) {
                                            adapter.setItems(list);
                                            // The bottom bar is refreshed against the cached
                                            // follow count before the page switches to CONTENT.
                                            refreshBottomState();

                                            getLoadState().setState(LoadState.LoadStateType.CONTENT);
                                        }
                                    }
                                });
                            }
                        });

                        // The display event is logged as soon as the compute task is queued, not
                        // after the adapter has been updated.
                        SessionTracker.InstanceHolder.getInstance().trackSimpleEvent("mediaGuideDisplayFinished");
                    }

                    @Override
                    public void logError(String logTag, String errorMsg, Throwable throwable) {
                        super.logError(logTag, errorMsg, throwable);

                        // Without a network the page shows the ERROR state; with a network it
                        // switches to content, leaving whatever items the adapter already holds.
                        if (!NetworkUtils.isNetworkAvailable()) {
                            getLoadState().setState(LoadState.LoadStateType.ERROR);
                        } else {
                            getLoadState().showContent();
                        }
                    }
                }, this);
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * The positive branch uses the cached follow count; on the first follow it sets the enabled
     * background and plays the scale animation, showing the count text only when the animation
     * ends, with the count read again at that point. Later calls just update the count text. When
     * the count is zero, the skip link returns and the count text is hidden; if the enabled state
     * was showing, it first fades the bar out.
     */
    final void refreshBottomState() {
        final int cachedCount = MediaFollowManager.cachedMediaCount();
        if (cachedCount > 0) {
            if (!animationShown) {
                mLayoutAnim.setBackgroundResource(R.drawable.media_recommend_guide_btn_enble_bg);
                final ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.anim_scale);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showFollowCount(MediaFollowManager.cachedMediaCount());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mLayoutAnim.startAnimation(animation);
                animationShown = true;
            } else {
                showFollowCount(cachedCount);
            }
            mTvSkip.setVisibility(View.GONE);
        } else {
            if (!animationShown) {
                showFollowCount(cachedCount);
            } else {
                AlphaAnimation an = new AlphaAnimation(1f, 0);
                an.setDuration(animationDuration);
                // setFillAfter keeps the bar at zero alpha after the fade ends instead of snapping
                // back.
                an.setFillAfter(true);
                mLayoutAnim.startAnimation(an);
                // Resetting the flag makes the next follow replay the scale-in animation.
                animationShown = false;
            }
            mTvFollowCount.setVisibility(View.GONE);
            mTvSkip.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.layout_bottom)
    public void onNextBegin(View view) {
        // With no follows cached the tap is ignored, so the user must follow something or use
        // skip.
        if (MediaFollowManager.cachedMediaCount() > 0) {
            trackSelectClick("start");
            MediaFollowManager.setFollowGuidanceShown(true);
            Intent intent = new Intent(this, MainActivity.class);
            // Unlike skip, this path tells MainActivity through the open_show_follow extra that
            // follows were chosen.
            intent.putExtra("open_show_follow", true);
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.tv_skip)
    public void setTvSkip() {
        trackSelectClick("skip");
        // Skipping also marks the guidance as shown, then opens the main screen without the follow
        // extra and closes this page.
        MediaFollowManager.setFollowGuidanceShown(true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void showFollowCount(int cachedCount) {
        // The string resource holds a "${1}" placeholder that is replaced with the follow count.
        String follow = getString(R.string.news_media_guide_enter_button_follow_media_count).replace(
                "${1}", String.valueOf(cachedCount)
        );
        mTvFollowCount.setText(follow);
        mTvFollowCount.setVisibility(View.VISIBLE);
    }


    private static void trackSelectClick(String type) {
        // Both the skip and start taps log the same event name, told apart only by the "type"
        // value.
        TreeMap<String, Object> data = new TreeMap<>();
        data.put("type", type);
        SessionTracker.InstanceHolder.getInstance().trackEvent("mediaSelectGuideClick", data, false);
    }

    @Override
    public String applyTheme() {
        return "mediaSelectGuide";
    }

    @Override
    public boolean needLoadState() {
        return true;
    }

    @Override
    public boolean hasHeader() {
        return false;
    }

    @Override
    public com.ixriza.news.base.message.Notification2 createSubscriber() {
        return new com.ixriza.news.base.message.Notification2() {
            // Runs on the main thread, so the adapter and views can be changed directly.
            @Subscribe(threadMode = ThreadMode.MAIN)
            public void onMessageEvent(MediaEntry event) {
                MediaInfo media = event.media;
                boolean followed = event.followed;
                if (null != media) {
                    // The cache is updated first, so refreshBottomState further down reads the new
                    // count.
                    if (followed) {
                        MediaFollowManager.cacheMedia(media);
                    } else {
                        MediaFollowManager.removeCachedMedia(media.getMediaId());
                    }

                    if (null != adapter) {
                        List items = adapter.items;
                        if (null != items) {
                            List<Integer> positions = new ArrayList<>();
                            // Matching positions are collected first and applied afterwards, so
                            // the list is only written once the scan has finished.
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i) != null && items.get(i) instanceof MediaInfo) {
                                    MediaInfo itemMedia = (MediaInfo) items.get(i);
                                    if (media.getMediaId() == itemMedia.getMediaId()) {
                                        positions.add(i);
                                    }
                                }
                            }

                            // replace every entry of this media and refresh it, offset by the header
                            for (Integer position : positions) {
                                int index = position;
                                if (index >= 0) {
                                    adapter.items.set(index, media);
                                    // The event's media object is passed as the change payload for
                                    // the partial rebind.
                                    adapter.notifyItemChanged(index + adapter.getHeaderCount(), media);
                                }
                            }
                        }
                    }
                    // Runs for every non-null media event, even when no grid cell matched it.
                    refreshBottomState();
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mLayoutAnim != null) {
            // Stops any scale or fade still running on the bottom bar when the activity is
            // destroyed.
            mLayoutAnim.clearAnimation();
        }
    }
}
