/*
 * Records which RecyclerView items are shown and for how long, and sends "contentDisplay" and
 * "displayTime" events through SessionTracker. An item shown while the list is idle gets a display
 * event at once, while one shown mid-scroll is held in reportedContents until the scroll listener
 * sees the idle state. That idle pass reports the held items, starts timers for newly visible
 * items and sends durations for timed items that are no longer more than half visible.
 * displayingContents holds the items with a running timer. Sending a duration resets the item's
 * start time to -1, and building the event runs on a compute thread.
 */
package com.ixriza.news.news.content.report2;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.util.ArraySet;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ixriza.business.framework.base.system.DeviceUtils;
import com.ixriza.news.tracking.SessionTracker;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.ad.AdManager;
import com.ixriza.news.news.ad.model.AdDetail;
import com.ixriza.news.news.board.BoardManager;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.content.model.ContentExtras;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.widget.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public final class ContentReporter {
    /**
     * 相应滚动动作
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * When null the constructor returns before adding the scroll listener, and reportItemShown and
     * reportItemHidden stop early.
     */
    RecyclerView recyclerView;
    /**
     * item 是否至少显示一半以上
     */
    private float visibleRatio = 0.5f;

    /**
     * 滚动中出现的内容，滚动停止后上报展示并清空
     */
    List<ContentInfo> reportedContents = new ArrayList<>();

    /**
     * 显示中的item
     */
    ArraySet<ContentInfo> displayingContents = new ArraySet<>();

    /**
     * 第一条是否忽略统计数据
     */
    public boolean excludeFirstItem = false;

    /**
     * When non-null it replaces defaultSource and defaultBoardId, and its flag gates reporting.
     * When null, reporting stays enabled.
     */
    public BoardConfig boardConfig;

    /**
     * Used as the content source only while boardConfig is null.
     */
    public String defaultSource;
    /** Search keyword of the list (search results only). */
    public String keyword;
    /**
     * Given to generateReportParams for non-media items.
     */
    public String source;
    /**
     * Board id used while boardConfig is null. The shown code never changes it.
     */
    private long defaultBoardId = -1;

    /**
     * With a null context isViewVisible returns false for every view, so no timer is ever started.
     */
    private Context context;
    /**
     * 当前滚动状态
     */
    int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * When true, reportItemShown defers its display event to a posted check of the item's
     * on-screen position.
     */
    public boolean useDelayedCheck;

    /**
     * Holds the screen height. A deferred item whose global top lies below it is only marked, not
     * reported.
     */
    int screenTopOffset;

    public ContentReporter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        if (this.recyclerView == null) {
            return;
        }
        useDelayedCheck = false;
        // The screen height is stored here and compared later against the item's top edge.
        screenTopOffset = DeviceUtils.getScreenHeight(this.context);
        excludeFirstItem = false;
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Stored first so other methods can tell whether a scroll is still in
                    // progress.
                    scrollState = newState;
                    if (!isReportEnabled()) {
                        return;
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                        // Requires a LinearLayoutManager. Any other layout manager makes this cast
                        // throw.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) ContentReporter.this.recyclerView.getLayoutManager();
                        int startPosition = layoutManager.findFirstVisibleItemPosition();
                        int endPosition = layoutManager.findLastVisibleItemPosition();

                        // Timed items that are still visible are removed from this copy, and
                        // whatever remains is treated as having left the screen.
                        ArraySet<ContentInfo> clonedSet = new ArraySet<>(displayingContents);

                        // With no visible item the position is -1, the loop is skipped, and every
                        // timed item gets its duration sent below.
                        if (startPosition >= 0) {
                            for (int i = startPosition; i <= endPosition; i++) {

                                // Positions that are not laid out yield no holder and are skipped.
                                BaseRecyclerAdapter.BaseViewHolder vh = (BaseRecyclerAdapter.BaseViewHolder) ContentReporter.this.recyclerView.findViewHolderForLayoutPosition(i);
                                if (vh == null) {
                                    continue;
                                }
                                if (isFirstItemExcluded(vh)) {
                                    continue;
                                }
                                ContentInfo contentInfo = (ContentInfo) vh.item;
                                if (contentInfo == null || contentInfo.getType().equals("refresh_placeholder")) {
                                    continue;
                                }

                                /**
                                 * 可以上报展示事件
                                 */
                                if (isReported(contentInfo)) {
                                    reportContentDisplay(contentInfo);
                                }

                                /**
                                 * 尚未开始计时的可见内容开始记录展示时间，已在计时的可见内容保留
                                 */
                                if (contentInfo.getDisplayStartTime() == -1) {
                                    if (isViewVisible(vh.itemView)) {
                                        scheduleDisplayTime(vh, System.currentTimeMillis());
                                    }
                                } else {
                                    if (isViewVisible(vh.itemView)) {
                                        clonedSet.remove(contentInfo);
                                    }
                                }
                            }
                        }

                        /**
                         * 上报所有不可见的 displayTime
                         */
                        for (ContentInfo contentInfo : clonedSet) {
                            // For media items nothing is sent and the start time is left as is,
                            // but the item is still dropped from the set.
                            reportDisplayTime(contentInfo, resolveContentSource(), resolveBoardId());
                            displayingContents.remove(contentInfo);
                        }
                        clonedSet.clear();
                        // Held items were all handled in the loop above, so the list starts empty
                        // for the next scroll.
                        reportedContents.clear();
                    }
                }
            };
            this.recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Null items and items already held (same id and type) are ignored.
     */
    private void markReported(ContentInfo contentInfo) {
        if (contentInfo != null && !isReported(contentInfo)) {
            reportedContents.add(contentInfo);
        }
    }

    /**
     * Linear scan. An item counts as held when contentSelfId compares equal with == and the types
     * match through StringUtils.isEqual.
     */
    final boolean isReported(ContentInfo contentInfo) {
        if (contentInfo != null) {
            for (ContentInfo content : reportedContents) {
                if (content.getContentSelfId() == contentInfo.getContentSelfId()
                        && StringUtils.isEqual(content.getType(), contentInfo.getType())) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void reportContentDisplay(ContentInfo contentInfo) {
        if (isReportEnabled() && contentInfo != null) {
            sendReport("contentDisplay", contentInfo, resolveContentSource(), resolveBoardId());
        }
    }

    /**
     * Sends one duration without removing the item from displayingContents, so a later pass can
     * still send another duration for it.
     */
    public final void reportDisplay(ContentInfo contentInfo) {
        if (isReportEnabled() && contentInfo != null) {
            reportDisplayTime(contentInfo, resolveContentSource(), resolveBoardId());
        }
    }

    /**
     * No enabled check here, because every caller checks first. Media items never produce a
     * duration event.
     */
    final void reportDisplayTime(ContentInfo contentInfo, String contentSource, long boardId) {
        if (!contentInfo.isMedias()) {
            sendReport("displayTime", contentInfo, contentSource, boardId);
        }
    }

    /**
     * Builds and tracks the event on the compute pool. source is read when the task runs, and the
     * item's start time when it was queued. For displayTime the start time is reset to -1 before
     * queuing.
     */
    private void sendReport(final String eventName, final ContentInfo contentInfo, final String contentSource, final long boardId) {
        // Captured before the reset below. For example, a start of 1000 and a task that runs at
        // 4000 give a duration of 3000.
        final long displayStartTime = contentInfo.getDisplayStartTime();
        if ("displayTime".equals(eventName)) {
            // After the reset the scroll pass treats the item as untimed and can start a new timer
            // for it.
            contentInfo.setDisplayStartTime(-1);
        }
        ThreadPool.executeCompute(new Runnable() {
            @Override
            public final void run() {
                final ContentExtras contentExtras;
                if (contentInfo.isMedias()) {
                    // Media ids are joined with commas, so ids 7 and 9 give "7,9". If the media
                    // list is missing, null is passed instead.
                    String mediaIds = null;
                    if (contentInfo != null && contentInfo.getMediasInfo() != null && contentInfo.getMediasInfo().getList() != null) {
                        List<MediaInfo> mediaInfoList = contentInfo.getMediasInfo().getList();
                        StringBuilder contentIds_ = new StringBuilder();
                        for (int i = 0; i < mediaInfoList.size(); i++) {
                            if (mediaInfoList.get(i) != null) {
                                if (i > 0) {
                                    contentIds_.append(",");
                                }
                                contentIds_.append(mediaInfoList.get(i).getMediaId());
                            }
                        }
                        mediaIds = contentIds_.toString();
                    }
                    contentExtras = contentInfo.generateReportParams(contentSource, mediaIds);
                } else {
                    contentExtras = contentInfo.generateReportParams(contentSource, source);
                }
                if (contentInfo.isAd()) {
                    AdDetail adDetail = AdManager.createAdView(contentInfo.getAdInfo());
                    // When no ad view can be built, no event is tracked for the ad.
                    if (adDetail != null) {
                        TreeMap<String, Object> commonProperties = new TreeMap<>();
                        commonProperties.put("contentType", contentExtras.sourceTitle);
                        commonProperties.put("sdkId", adDetail.sdkId);
                        commonProperties.put("adPlaceId", adDetail.placeId);
                        commonProperties.put("appName", adDetail.appName);
                        commonProperties.put("adSource", adDetail.source);
                        commonProperties.put("photoType", contentExtras.sourceSubtitle);
                        commonProperties.put("url", adDetail.imageUrls);
                        commonProperties.put("groupId", contentExtras.sourceLabel);
                        commonProperties.put("type", adDetail.mediaType);
                        // Only these two event names add the extra properties.
                        switch (eventName) {
                            case "displayTime":
                                commonProperties.put("duration", Math.abs(System.currentTimeMillis() - displayStartTime));
                                commonProperties.put("textCreative", adDetail.title);
                                break;
                            case "contentDisplay":
                                commonProperties.put("contentSource", contentExtras.sourceName);
                                commonProperties.put("textCreative", adDetail.title);
                                break;
                        }
                        SessionTracker.InstanceHolder.getInstance().trackEvent(eventName, commonProperties, false);
                    }
                } else {
                    MediaInfo mediaInfo = contentInfo.getMediaInfo();
                    long mediaId = mediaInfo != null ? mediaInfo.getMediaId() : -1;
                    TreeMap<String, Object> commonProperties = new TreeMap<>();
                    BoardManager.getInstance();
                    // Special boards are reported as -1 rather than their id.
                    commonProperties.put("boardId", BoardManager.isSpecialBoard(boardId) ? -1 : boardId);
                    commonProperties.put("contentId", contentExtras.sourceId);
                    commonProperties.put("contentType", contentExtras.sourceTitle);
                    commonProperties.put("type", contentExtras.sourceUrlText);
                    commonProperties.put("contentSet", contentExtras.sourceTag);
                    commonProperties.put("photoType", contentExtras.sourceSubtitle);
                    commonProperties.put("mediaId", mediaId);

                    // The "source" key is left out when the cover is empty.
                    if (!TextUtils.isEmpty(contentExtras.sourceCover)) {
                        commonProperties.put("source", contentExtras.sourceCover);
                    }
                    commonProperties.put("groupId", contentExtras.sourceLabel);
                    // A null source name is sent as an empty string.
                    commonProperties.put("contentSource", contentExtras.sourceName == null ? "" : contentExtras.sourceName);
                    switch (eventName) {
                        case "displayTime":
                            commonProperties.put("duration", Math.abs(System.currentTimeMillis() - displayStartTime));
                            break;
                        default:
                    }
                    SessionTracker.InstanceHolder.getInstance().trackEvent(eventName, commonProperties, false);
                }
            }
        });
    }

    /**
     * Stops timing one item and sends its duration, but only if it is in displayingContents. View
     * type 99 and calls made while the list is animating are ignored, and an item skipped this way
     * stays timed until a later pass.
     */
    public final void reportItemHidden(BaseRecyclerAdapter.BaseViewHolder<ContentInfo> viewHolder) {
        ContentInfo contentInfo = viewHolder.item;
        if (!isReportEnabled()) {
            return;
        }
        if (contentInfo == null) {
            return;
        }
        if (viewHolder.getItemViewType() == 99) {
            return;
        }
        if (recyclerView == null || recyclerView.isAnimating()) {
            return;
        }
        if (displayingContents.contains(contentInfo)) {
            reportDisplayTime(contentInfo, resolveContentSource(), resolveBoardId());
            displayingContents.remove(contentInfo);
        }
    }

    /**
     * Called with a holder whose item appears. In the idle state it starts timing and reports the
     * display, either at once or after a posted position check. During a scroll it only marks the
     * item, and the scroll listener reports it on the next idle.
     */
    public final void reportItemShown(final BaseRecyclerAdapter.BaseViewHolder<ContentInfo> viewHolder) {
        final ContentInfo contentInfo = viewHolder.item;
        if (!isReportEnabled()) {
            return;
        }
        if (contentInfo == null) {
            return;
        }
        if (viewHolder.getItemViewType() == 99) {
            return;
        }
        if (recyclerView == null || recyclerView.isAnimating()) {
            return;
        }
        if (isFirstItemExcluded(viewHolder)) {
            return;
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            scheduleDisplayTime(viewHolder, System.currentTimeMillis());
            if (useDelayedCheck) {
                // A delay of 0 runs the check after the current layout pass, so the global rect
                // reflects the item's placement.
                viewHolder.itemView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        Rect rect = new Rect();
                        viewHolder.itemView.getGlobalVisibleRect(rect);
                        // An item whose top is still below the screen is held rather than counted
                        // as displayed.
                        if (rect.top > screenTopOffset) {
                            markReported(contentInfo);
                        } else {
                            reportContentDisplay(contentInfo);
                        }
                    }
                }, 0);
            } else {
                reportContentDisplay(contentInfo);
            }
        } else {
            markReported(contentInfo);
        }
    }

    /**
     * Uses the adapter position, so exclusion follows the data at index 0 rather than the first
     * row on screen.
     */
    final boolean isFirstItemExcluded(BaseRecyclerAdapter.BaseViewHolder viewHolder) {
        return excludeFirstItem && viewHolder.getAdapterPosition() == 0;
    }

    /**
     * Starts the timer only for items not already timed, so a running start time is never
     * overwritten. The posted check re-tests visibility after layout, while the timestamp stays
     * the one passed in, not the time the runnable runs.
     */
    final void scheduleDisplayTime(BaseRecyclerAdapter.BaseViewHolder viewHolder, final long timestamp) {
        if (viewHolder == null || viewHolder.item == null) {
            return;
        }
        final View view = viewHolder.itemView;
        final ContentInfo contentInfo = (ContentInfo) viewHolder.item;
        if (!displayingContents.contains(contentInfo)) {
            view.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (isViewVisible(view)) {
                        contentInfo.setDisplayStartTime(timestamp);
                        displayingContents.add(contentInfo);
                    }
                }
            }, 0);
        }
    }

    /**
     * Visible when visible height divided by full height is above visibleRatio, or when the
     * visible height equals the display height, which covers an item taller than the screen. For a
     * height of 400, a visible height of 250 gives 0.625 and counts, and 200 gives exactly 0.5 and
     * does not.
     */
    final boolean isViewVisible(View view) {
        boolean vis = false;
        float perc = visibleRatio;
        if (context != null) {
            Rect rect = new Rect();
            view.getLocalVisibleRect(rect);
            int visibleViewHeight = rect.height();
            int height = view.getHeight();
            float wrap = (visibleViewHeight * 1.0f) / height;
            if (wrap > perc || rect.height() == context.getResources().getDisplayMetrics().heightPixels) {
                vis = true;
            }
        }
        return vis;
    }

    /**
     * Closes timers for items that are no longer visible, like the idle pass, but neither starts
     * new timers, sends display events nor clears reportedContents. It does nothing during a
     * scroll.
     */
    public final void flushVisibleItems() {
        if (!isReportEnabled()) {
            return;
        }

        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        // Same LinearLayoutManager requirement as the scroll listener.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();

        ArraySet<ContentInfo> clonedSet = new ArraySet<>(displayingContents);

        if (startPosition >= 0) {
            for (int i = startPosition; i <= endPosition; i++) {
                BaseRecyclerAdapter.BaseViewHolder vh = (BaseRecyclerAdapter.BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
                if (vh == null) {
                    continue;
                }
                ContentInfo contentInfo = (ContentInfo) vh.item;
                if (contentInfo == null || contentInfo.getType().equals("refresh_placeholder")) {
                    continue;
                }

                /**
                 * 已在计时且仍可见的内容保留
                 */
                boolean visible = contentInfo.getDisplayStartTime() != -1 && isViewVisible(vh.itemView);
                if (visible) {
                    clonedSet.remove(contentInfo);
                }
            }
        }

        /**
         * 上报所有不可见的 displayTime
         */
        for (ContentInfo contentInfo : clonedSet) {
            reportDisplayTime(contentInfo, resolveContentSource(), resolveBoardId());
            displayingContents.remove(contentInfo);
        }
        clonedSet.clear();
    }

    /**
     * Starts timers for all visible items. It proceeds only when reporting is enabled, no item is
     * being timed, the list exists and has children, and the list is idle.
     */
    public final void trackVisibleItems() {
        // 仅在尚无显示中的内容且列表已有子项时开始记录
        if (!(!isReportEnabled() || (displayingContents.size() == 0 && recyclerView != null && recyclerView.getChildCount() > 0))) {
            return;
        }

        if (!isReportEnabled()) {
            return;
        }

        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();

        // One timestamp is shared, so all items started in this call report durations from the
        // same instant.
        long timestamp = System.currentTimeMillis();

        if (startPosition >= 0) {
            for (int i = startPosition; i <= endPosition; i++) {
                BaseRecyclerAdapter.BaseViewHolder vh = (BaseRecyclerAdapter.BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(i);
                if (vh == null) {
                    continue;
                }
                if (isFirstItemExcluded(vh)) {
                    continue;
                }

                ContentInfo contentInfo = (ContentInfo) vh.item;
                if (contentInfo == null || contentInfo.getType().equals("refresh_placeholder")) {
                    continue;
                }
                scheduleDisplayTime(vh, timestamp);
            }
        }
    }

    /**
     * Sends a duration for every timed item whatever its visibility, then empties the set. Unlike
     * the other passes it ignores the scroll state.
     */
    public final void flushPending() {
        if (isReportEnabled() && displayingContents.size() != 0) {
            Iterator it = displayingContents.iterator();
            while (it.hasNext()) {
                ContentInfo contentInfo = (ContentInfo) it.next();
                reportDisplayTime(contentInfo, resolveContentSource(), resolveBoardId());
            }
            displayingContents.clear();
        }
    }

    final String resolveContentSource() {
        return boardConfig != null ? boardConfig.getContentSource() : defaultSource;
    }

    final long resolveBoardId() {
        return boardConfig != null ? boardConfig.getBoardId() : defaultBoardId;
    }

    /**
     * A null boardConfig counts as enabled.
     */
    final boolean isReportEnabled() {
        return boardConfig == null || boardConfig.isNeedReportEvent();
    }
}
