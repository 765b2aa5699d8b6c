/*
 * Shows the media of one category group, loaded page by page through CategoryMediaListLoader. It
 * runs either normally or as a step of a follow guide, chosen by an intent extra. In guide mode a
 * bottom button shows how many media are cached as followed. The button expands or scales in when
 * the count becomes positive and fades and shrinks when it returns to zero. Follow and unfollow
 * events from the event bus update that cache, redraw the matching row and refresh the guide
 * state. The start and skip actions both mark the guide as shown and open the main screen.
 */
package com.ixriza.news.news.follow.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.message.Notification2;
import com.ixriza.news.base.message.payload.MediaEntry;
import com.ixriza.news.base.ui.component.b.LoadState;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.follow.MediaFollowManager;
import com.ixriza.news.news.follow.adapter.MediaDetailAdapter;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.tracking.SessionTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryDetailActivity extends BaseCategoryActivity {
    @BindView(R.id.tv_begin)
    TextView mTvBegin;
    @BindView(R.id.tv_skip)
    TextView mTvSkip;
    @BindView(R.id.tv_follow_count)
    TextView mTvFollowCount;
    @BindView(R.id.layout_fl_anim)
    FrameLayout mLayoutAnim;
    /**
     * Read from the groupId extra with 0 as the default. The loader leaves groupId out of its
     * request params when it is 0.
     */
    private int groupId;
    private String groupName;

    private boolean isFirstAnim = true;//第一次添加媒体进行动画
    /**
     * Set true once the button has been shown for a non-zero count and false when a fade-out
     * starts. It stays true after an animation ends, so later positive counts only update the
     * text.
     */
    private boolean isAnimating;
    private boolean isFromGuide;

    /**
     * Fade-out duration in milliseconds. The scale animation gets its timing from its resource.
     */
    private int animDuration = 500;

    /**
     * Created in bindAdapter; onRetry checks it for null before reloading.
     */
    private CategoryMediaListLoader mediaListLoader;

    @Override
    protected final void showLoading() {
        getLoadState().bindViews(loadStateContainer, mRecyclerView);
        // The 48dp load-state margin applies only outside guide mode.
        if (!isFromGuide) {
            setLoadStateMargin(DeviceUtils.dp2px(getApplicationContext(), 48.0F), 0);
        }
        // The adapter receives the guide flag, which is already set because onCreate reads the
        // extras before super.onCreate.
        adapter = new MediaDetailAdapter(this, isFromGuide);
        adapter.resetAnimationState();
    }

    @Override
    protected final void setupHeader() {
        // The title is set only when a non-empty group name came with the intent.
        if (!StringUtils.isEmpty(groupName)) {
            header.setTitle(groupName);
        }
    }

    @Override
    protected final void bindAdapter() {
        super.bindAdapter();
        // Refreshing before the first load makes the bottom button reflect follows cached earlier,
        // for example on an earlier visit to the guide.
        if (isFromGuide) {
            refreshGuideState();
        }
        mediaListLoader = new CategoryMediaListLoader(mRecyclerView, adapter, this);
        // groupId and the state view are assigned before refresh because the request params are
        // built from groupId.
        mediaListLoader.groupId = groupId;
        mediaListLoader.stateView = getLoadState();
        mediaListLoader.refresh("");
    }


    @Override
    public final void onRetry() {
        if (mediaListLoader != null) {
            getLoadState().setState(LoadState.LoadStateType.LOADING);
            mediaListLoader.refresh("");
        }
    }

    /**
     * Bound to clicks on layout_bottom. While the cached follow count is 0 the click does nothing.
     * Otherwise it records a "start" click, marks the guide as shown and opens the main screen
     * with open_show_follow set, then finishes.
     */
    @OnClick(R.id.layout_bottom)
    public void setTvBegin() {
        if (MediaFollowManager.cachedMediaCount() > 0) {
            trackGuideClick("start");
            MediaFollowManager.setFollowGuidanceShown(true);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("open_show_follow", true);
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * Unlike start, skip always proceeds. It uses FLAG_ACTIVITY_CLEAR_TOP when opening the main
     * screen.
     */
    @OnClick(R.id.tv_skip)
    public void setTvSkip() {
        trackGuideClick("skip");
        MediaFollowManager.setFollowGuidanceShown(true);
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    /**
     * Sends one tracking event, mediaSelectGuideClick, whose only parameter is type ("start" or
     * "skip"), with false as the third argument.
     */
    private static void trackGuideClick(String type) {
        TreeMap<String, Object> param = new TreeMap<>();
        param.put("type", type);

        SessionTracker.InstanceHolder.getInstance().trackEvent("mediaSelectGuideClick", param, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras must be read before super.onCreate, because the base onCreate calls
        // showLoading, setupHeader, showBottomLayout and bindAdapter right away, and all of them
        // read these fields.
        Intent intent = getIntent();
        isFromGuide = intent.getBooleanExtra("is_from_guide", false);
        groupId = intent.getIntExtra("groupId", 0);
        groupName = intent.getStringExtra("groupName");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final boolean showBottomLayout() {
        // In guide mode the bottom layout is shown, so the base class adds no search header row.
        return isFromGuide;
    }

    /**
     * Drives the guide button from the cached follow count. Example: the first follow (count 1)
     * expands mLayoutAnim to match_parent with no animation and shows the text for 1. Unfollowing
     * (count 0) fades it out and then shrinks it. Following again takes the scale-animation path,
     * because isFirstAnim is now false. A follow while the button is already showing only updates
     * the text.
     */
    private void refreshGuideState() {
        if (isFromGuide) {
            final int count = MediaFollowManager.cachedMediaCount();
            if (count > 0) {
                if (mLayoutAnim != null) {
                    if (isAnimating) {
                        showFollowCount(count);
                    } else {
                        // Only the very first positive count takes this branch: the frame is set
                        // to fill its parent and the count is shown at once.
                        if (isFirstAnim && mLayoutAnim.getLayoutParams() != null) {
                            mLayoutAnim.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            mLayoutAnim.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                            mLayoutAnim.setBackgroundResource(R.drawable.media_recommend_guide_btn_enble_bg);
                            mLayoutAnim.requestLayout();
                            isFirstAnim = false;
                            isAnimating = true;
                            showFollowCount(count);
                        } else {
                            mLayoutAnim.setBackgroundResource(R.drawable.media_recommend_guide_btn_enble_bg);
                            // Later returns from zero play anim_scale. The count is shown only
                            // when the animation ends, and it re-reads the cache so changes made
                            // during the animation are reflected.
                            ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(CategoryDetailActivity.this, R.anim.anim_scale);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public final void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public final void onAnimationEnd(Animation animation) {
                                    showFollowCount(MediaFollowManager.cachedMediaCount());
                                }

                                @Override
                                public final void onAnimationRepeat(Animation animation) {

                                }
                            });
                            mLayoutAnim.startAnimation(animation);
                            isAnimating = true;
                        }
                    }
                }
                // Skip is hidden whenever anything is followed, even when mLayoutAnim is null.
                mTvSkip.setVisibility(View.GONE);
            } else {
                if (mLayoutAnim != null) {
                    if (!isAnimating) {
                        // If the button isn't showing, the text is set to 0 here and then hidden a
                        // few lines below.
                        showFollowCount(count);
                    } else {
                        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setDuration(animDuration);
                        // fillAfter keeps the view fully transparent after the fade ends, instead
                        // of snapping back to opaque.
                        animation.setFillAfter(true);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public final void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public final void onAnimationEnd(Animation animation) {
                                // The shrink happens only if the frame is still at match_parent,
                                // which the first expansion set and the scale path leaves
                                // unchanged. Size returns to the dimension values and the
                                // background is removed.
                                if (mLayoutAnim.getLayoutParams() != null
                                        && mLayoutAnim.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                                    mLayoutAnim.getLayoutParams().height = getResources().getDimensionPixelOffset(R.dimen.news_media_guide_start_anim_height);
                                    mLayoutAnim.getLayoutParams().width = getResources().getDimensionPixelOffset(R.dimen.news_media_guide_start_anim_width);
                                    mLayoutAnim.setBackgroundResource(0);
                                }
                            }

                            @Override
                            public final void onAnimationRepeat(Animation animation) {

                            }
                        });
                        mLayoutAnim.startAnimation(animation);
                        // isAnimating is cleared when the fade starts, not when it ends, so a
                        // follow during the fade takes the scale path.
                        isAnimating = false;
                    }
                }
                mTvFollowCount.setVisibility(View.GONE);
                mTvSkip.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showFollowCount(int count) {
        // The ${1} placeholder in the string resource is replaced with the count, so a count of 3
        // puts "3" in its place.
        String text = getString(R.string.news_media_guide_enter_button_follow_media_count).replace("${1}", String.valueOf(count));
        mTvFollowCount.setText(text);
        mTvFollowCount.setVisibility(View.VISIBLE);


    }

    /**
     * Returns the event-bus subscriber. Its handler runs on the main thread and ignores entries
     * without media. It caches the media on follow or removes it by id on unfollow, and redraws
     * the first adapter row with the same media id, passing mediaInfo as the change payload. With
     * one header row and a match at index 2, position 3 is notified. It then refreshes the guide
     * state.
     */
    @Override
    public final Notification2 createSubscriber() {
        return new Notification2() {

            @Subscribe(threadMode = ThreadMode.MAIN)
            public final void onMessageEvent(MediaEntry entry) {
                MediaInfo mediaInfo = entry.media;
                boolean action = entry.followed;
                if (mediaInfo != null) {
                    if (action) {
                        MediaFollowManager.cacheMedia(mediaInfo);
                    } else {
                        MediaFollowManager.removeCachedMedia(mediaInfo.getMediaId());
                    }

                    if (adapter != null) {
                        // The cast relies on showLoading having assigned a MediaDetailAdapter.
                        MediaDetailAdapter mediaDetailAdapter = (MediaDetailAdapter) adapter;
                        if (mediaInfo != null) {
                            List<MediaInfo> items = mediaDetailAdapter.items;
                            int itemPosition = -1;
                            if (items != null) {
                                for (int i = 0; i < items.size(); i++) {
                                    if (items.get(i) != null && mediaInfo.getMediaId() == items.get(i).getMediaId()) {
                                        itemPosition = i;
                                        break;
                                    }
                                }
                            }
                            if (itemPosition >= 0) {
                                mediaDetailAdapter.notifyItemChanged(mediaDetailAdapter.getHeaderCount() + itemPosition, mediaInfo);
                            }
                        }

                    }

                    refreshGuideState();
                }
            }
        };
    }

    @Override
    protected final boolean canAddFeedback() {
        // The feedback footer is kept out of guide mode.
        return !isFromGuide;
    }

    @Override
    public final String applyTheme() {
        return "mediaGroupDetail";
    }

    @Override
    public final Map<String, Object> getPageParams() {
        // The page parameters carry the group id under the key mediaGroupId.
        Map<String, Object> params = new HashMap<>();
        params.put("mediaGroupId", groupId);
        return params;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the animation stops any scale or fade still running on the guide button when
        // the screen is destroyed.
        if (mLayoutAnim != null) {
            mLayoutAnim.clearAnimation();
        }
    }
}
