/*
 * Pages the hotspot feed from the "article/hotspotFeed" endpoint for HotSpotDetailActivity, which
 * must be the Context passed in. PagingController calls buildParams to form each request and
 * bindResult with each response. The first request after mode is reset asks relative to
 * maxFeaturedTime, and later ones relative to minFeaturedTime. bindResult moves these bounds from
 * the returned list, and on a refresh it updates the activity's header, tips view and swipe layout
 * directly. Each batch is then marked read where the navigator says so and saved on a compute
 * thread.
 */
package com.ixriza.news.news.content.hotspot;

import android.content.Context;

import com.ixriza.news.NewsUtils;
import com.ixriza.news.R;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.apiservice.PagingController;
import com.ixriza.news.base.component.view.BaseRecyclerView;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.BoardContentResult;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ContentInfoHelper;
import com.ixriza.news.news.board.view.RefreshResultView;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HotSpot更多信息获取
 */
public final class HotSpotFeedLoader extends PagingController<BoardContentResult, ContentInfo> {
    /**
     * Cast from the constructor's Context; the refresh branch of bindResult reads its views and
     * runnable fields directly.
     */
    private HotSpotDetailActivity activity;
    /**
     * Starts as "pull". Each buildParams call switches it to "more", and
     * HotSpotDetailActivity.triggerRefresh sets it back before each refresh.
     */
    String mode = "pull";
    /**
     * Featured time of the first item of the latest refresh; sent only with a "pull" request.
     */
    private long maxFeaturedTime = 0;
    /**
     * Featured time of the last item of the latest non-empty batch; sent with every "more"
     * request.
     */
    private long minFeaturedTime = 0;
    private long lastRefreshTime = 0;// 上次刷新的时间

    public HotSpotFeedLoader(Context activity, BaseRecyclerView recyclerView, BaseRecyclerAdapter<ContentInfo> adapter) {
        // The Context must also be a LifecycleProvider and a HotSpotDetailActivity, or these casts
        // throw ClassCastException.
        super(BoardContentResult.class, recyclerView, adapter, (LifecycleProvider) activity);
        this.activity = (HotSpotDetailActivity) activity;
    }

    @Override
    public String getUrl() {
        return "article/hotspotFeed";
    }

    @Override
    public Map<String, Object> buildParams(int lastId) {
        Map<String, Object> params = new HashMap<>();
        params.put("mode", mode);
        params.put("refreshType", tag);
        // Only the first call after a reset sends maxFeaturedTime; flipping mode here makes every
        // later page send minFeaturedTime until the activity sets "pull" again.
        if (mode.equals("pull")) {
            mode = "more";
            params.put("maxFeaturedTime", maxFeaturedTime);
        } else {
            params.put("minFeaturedTime", minFeaturedTime);
        }
        params.put("lastRefreshTime", lastRefreshTime);
        return params;
    }

    @Override
    public void bindResult(BoardContentResult data, boolean isRefresh, boolean showRefreshResult) {
        final BoardContentResult result = data;
        if (result == null)
            return;
        final List<ContentInfo> list = result.getList();
        // A null or empty batch leaves all three bounds unchanged, so the next request repeats the
        // same cursors.
        if (list == null || list.isEmpty())
            return;
        lastRefreshTime = result.getRefreshTime();
        // Index 0 feeds maxFeaturedTime and the last index feeds minFeaturedTime, so the order of
        // the server's list decides which bound each becomes.
        minFeaturedTime = list.get(list.size() - 1).getFeaturedTime();
        if (isRefresh) {
            maxFeaturedTime = list.get(0).getFeaturedTime();
            // The bounds are updated before this check, so a finishing activity still keeps the
            // new cursors but gets no UI changes.
            if (!isActivityAlive())
                return;
            // Clearing the adapter drops the earlier items before the refresh result is published.
            adapter.setItems(null);
            if (activity.headerTimeView != null) {
                String subtitle = activity.getString(R.string.news_hotspot_list_subtitle).replace("${1}", NewsUtils.formatTime(System.currentTimeMillis()));
                activity.headerTimeView.setText(subtitle);
            }
            HotSpotDetailActivity.publishContents(list);
            String message = result.getTips();
            activity.mRefreshResultView.showResult(message);
            activity.mSwipeLayout.setEnabled(false);
            // 重新计时，延迟后恢复刷新结果的显示状态
            if (activity.refreshResultRunnable != null) {
                activity.mRecyclerView.removeCallbacks(activity.refreshResultRunnable);
            } else {
                activity.refreshResultRunnable = new HotSpotDetailActivity.RefreshResultHider(activity);
            }
            // The delay is RefreshResultView.animationDuration plus 2000 ms, counted from the
            // latest refresh because any pending copy was removed above.
            activity.mRecyclerView.postDelayed(activity.refreshResultRunnable, RefreshResultView.animationDuration + 2000);
        }
        // Runs for both refresh and paging batches, off the main thread: each item gets the fixed
        // board id 778800 and a read flag from NewsNavigator before the whole list is saved.
        ThreadPool.executeCompute(new Runnable() {
            @Override
            public void run() {
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        ContentInfo info = list.get(i);
                        info.setBoardId(778800L);
                        if (NewsNavigator.getInstance().isContentRead(info.getContentSelfId(), info.getType()))
                            info.setHasRead(true);
                    }
                    ContentInfoHelper.saveContents(list);
                }
            }
        });
    }

    private boolean isActivityAlive() {
        // Guards the UI writes in bindResult and onLoadFinished against an activity that is
        // closing.
        return activity != null && !activity.isFinishing();
    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onLoadFinished() {
        // Stops the swipe spinner once a load finishes, as long as the activity is still open.
        super.onLoadFinished();
        if (isActivityAlive())
            activity.mSwipeLayout.setRefreshing(false);
    }
}
