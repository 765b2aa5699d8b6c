/*
 * Pages one board's article feed. It builds request parameters for the "article/feed" endpoint and
 * reads stored pages through ContentInfoHelper. After each network page it clears or trims the
 * board's stored items, gives every item an order number and writes the page to the database.
 * Paging follows time and order, not page index: refreshes send the newest visible item's sort
 * time and "more" requests send the oldest. Order numbers come from BoardManager's shared minOrder
 * and maxOrder, so prepended pages get ever smaller orders and appended pages ever larger ones.
 * Each network result and each failure is also reported as a tracking event.
 */
package com.ixriza.news.news.board;

import android.text.TextUtils;

import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.apiservice.PagingController;
import com.ixriza.news.base.data.DatabaseManager;
import com.ixriza.news.base.message.payload.ContentPage;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.data.BoardChannel;
import com.ixriza.news.news.board.data.BoardContentResult;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ContentInfoHelper;
import com.ixriza.news.news.board.view.BaseBoardView;
import com.ixriza.news.tracking.SessionTracker;
import com.trello.rxlifecycle2.LifecycleProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BoardFeedLoader extends PagingController<BoardContentResult, ContentInfo> {
    protected BaseBoardView view;
    protected long boardId;

    public BoardFeedLoader(BaseBoardView view, long boardId, LifecycleProvider lifecycle) {
        super(BoardContentResult.class, view.getRecyclerView(), view.getAdapter(), lifecycle);
        // Paging does not follow page numbers: buildParams ignores pageIndex, and fetchData pages
        // by the last item's order.
        this.usePageIndex = false;
        this.view = view;
        this.boardId = boardId;
    }

    @Override
    public BoardContentResult fetchData(int pageIndex, boolean refresh) {
        BoardContentResult result;
        List<ContentInfo> adapterList = getAdapterList();
        int size = adapterList.size();
        // Stored items are read when the adapter is empty or when more items are requested. A
        // refresh of a list that already shows items returns null here instead.
        if (size == 0 || !refresh) {
            long lastOrder = 0;
            if (size > 0) {
                // The query starts from the order of the last shown item. For example, with orders
                // 999999998 to 1000000003 on screen it is given 1000000003; an empty adapter uses
                // 0.
                lastOrder = adapterList.get(size - 1).getOrder();
            }
            List<ContentInfo> pageList = ContentInfoHelper.queryContents(this.boardId, lastOrder);
            if (pageList != null) {
                // A page holding only a single ad yields null rather than a one-ad result.
                if (pageList.size() == 1 && pageList.get(0).isAd()) {
                    return null;
                }
                for (ContentInfo info : pageList) {
                    info.parseContentStr();
                }
            }
            result = new BoardContentResult();
            // pageList may be null; the result then carries a null list.
            result.setList(pageList);
        } else {
            result = null;
        }
        return result;
    }


    @Override
    public String getUrl() {
        return "article/feed";
    }

    @Override
    public void bindResult(BoardContentResult result, final boolean prepend, boolean fromCache) {
        // Cached and null results change nothing; only fresh network pages are reported, persisted
        // and ordered.
        if (result != null && !fromCache) {
            final List<ContentInfo> list = result.getList();
            reportDistribution(list, true);
            BoardChannel board = BoardManager.getInstance().findBoard(boardId);
            // The local refresh time must be read before saveRefreshState, which sets it to the
            // current time; if it were read afterwards, the ten-minute check below would never
            // pass.
            long localLastRefreshTime = 0;
            if (board != null) {
                localLastRefreshTime = board.getLocalLastRefreshTime();
            }
            saveRefreshState(list, result);
            if (StringUtils.isEqual(loadType, "pull") || StringUtils.isEqual(loadType, "auto")) {
                // The adapter size is taken before any items are removed, so it tells whether the
                // list showed items before this refresh.
                int size = getAdapterList().size();
                view.showResultAndHide(result.getTips());
                // Board 2 drops all of its stored and shown items on every pull or auto refresh.
                if (boardId == 2L) {
                    ContentInfoHelper.deleteByChannel(boardId);
                    adapter.setItems(null);
                } else {
                    // Other boards drop only hotspot items, both in the database and in the
                    // adapter. The adapter is refreshed only when one was actually removed.
                    ContentInfoHelper.deleteByChannelAndCode(boardId, "hotspot");
                    ContentFeedAdapter feedAdapter = (ContentFeedAdapter) adapter;
                    Iterator<ContentInfo> hotSpotIterator = feedAdapter.items.iterator();
                    boolean hotSpotRemoved = false;
                    while (hotSpotIterator.hasNext()) {
                        if (hotSpotIterator.next().isHotSpot()) {
                            hotSpotIterator.remove();
                            hotSpotRemoved = true;
                        }
                    }
                    if (hotSpotRemoved) {
                        feedAdapter.notifyDataSetChanged();
                    }
                    // An empty page stops here, after hotspots are gone, so older items stay and
                    // no orders are assigned.
                    if (list == null || list.size() <= 0) {
                        return;
                    }
                    // A reload clears the board on auto refreshes, or when the last local refresh
                    // is known and at least 600000 ms (ten minutes) old. A local time of 0 never
                    // counts as stale here.
                    boolean needReload = StringUtils.isEqual(loadType, "auto") ||
                            (localLastRefreshTime > 0 && Math.abs(System.currentTimeMillis() - localLastRefreshTime) >= 600000L);
                    if (needReload) {
                        ContentInfoHelper.deleteByChannel(boardId);
                        adapter.setItems(null);
                    } else if (size > 0) {
                        ContentInfoHelper.deleteByChannelAndCode(boardId, "refresh_placeholder");
                        ContentFeedAdapter placeholderAdapter = (ContentFeedAdapter) adapter;
                        Iterator<ContentInfo> placeholderIterator = placeholderAdapter.items.iterator();
                        boolean placeholderRemoved = false;
                        while (placeholderIterator.hasNext()) {
                            if (placeholderIterator.next().isRefreshPlaceHolder()) {
                                placeholderIterator.remove();
                                placeholderRemoved = true;
                            }
                        }
                        if (placeholderRemoved) {
                            placeholderAdapter.notifyDataSetChanged();
                        }
                        ContentInfo placeHolder = new ContentInfo();
                        placeHolder.setType("refresh_placeholder");
                        list.add(placeHolder);
                    }
                }
            }
            // Orders are assigned and rows saved off the calling thread; the placeholder appended
            // above is ordered and saved along with the page.
            ThreadPool.executeCompute(new Runnable() {
                @Override
                public void run() {
                    assignOrders(list, prepend);
                }
            });
        }
    }

    /**
     * Takes the board's feature time from the first item and records the server refresh time.
     * updateRefreshTime also sets the local refresh time to now and saves the board lists.
     */
    protected final void saveRefreshState(List<ContentInfo> list, BoardContentResult result) {
        if (list != null && !list.isEmpty() && list.get(0) != null) {
            long featuredTime = list.get(0).getFeaturedTime();
            BoardChannel board = BoardManager.getInstance().findBoard(boardId);
            if (board != null) {
                board.setFeatureTime(featuredTime);
            }
        }
        BoardManager.getInstance().updateRefreshTime(boardId, result.getRefreshTime());
    }

    /**
     * Prepended pages get orders just below minOrder and appended pages just above maxOrder.
     * Example with both at 1000000000 and three items: a prepend gives 999999997, 999999998 and
     * 999999999, and minOrder becomes 999999997. An append gives 1000000001 to 1000000003, and
     * maxOrder becomes 1000000003.
     */
    protected final void assignOrders(List<ContentInfo> list, boolean prepend) {
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            BoardManager instance = BoardManager.getInstance();
            // A bound of 0 or below, as before any page has been ordered, is seeded at 1000000000.
            if (instance.minOrder <= 0) {
                instance.minOrder = 1000000000;
            }
            long minOrder = instance.minOrder;
            if (instance.maxOrder <= 0) {
                instance.maxOrder = 1000000000;
            }
            long maxOrder = instance.maxOrder;
            long order;
            for (int i = 0; i < list.size(); i++) {
                ContentInfo info = list.get(i);
                // Hotspot children are stored as separate rows under board 778811, with their read
                // state, before the parent row is written.
                if (info.isHotSpot() && info.getHotSpotContentsInfoInfo() != null && info.getHotSpotContentsInfoInfo().getContents() != null
                        && !info.getHotSpotContentsInfoInfo().getContents().isEmpty()) {
                    List<ContentInfo> hotspotContents = info.getHotSpotContentsInfoInfo().getContents();
                    if (hotspotContents != null && !hotspotContents.isEmpty()) {
                        for (int index = 0; index < hotspotContents.size(); index++) {
                            ContentInfo contentInfo = hotspotContents.get(index);
                            contentInfo.setBoardId(778811L);
                            if (NewsNavigator.getInstance().isContentRead(contentInfo.getContentSelfId(), contentInfo.getType())) {
                                contentInfo.setHasRead(true);
                            }
                        }
                        ContentInfoHelper.saveContents(hotspotContents);
                    }
                }
                if (prepend) {
                    order = minOrder - size + i;
                    if (i == 0) {
                        instance.minOrder = order;
                    }
                } else {
                    order = maxOrder + i + 1;
                    if (i == size - 1) {
                        instance.maxOrder = order;
                    }
                }
                info.setOrder(order);
                info.setBoardId(boardId);
                // Items already opened are flagged read so the stored row carries that state.
                if (NewsNavigator.getInstance().isContentRead(info.getContentSelfId(), info.getType())) {
                    info.setHasRead(true);
                }
            }
            // Database failures are printed and swallowed. The new order range is saved anyway, so
            // the next page continues past these orders even if this write failed.
            try {
                DatabaseManager.getInstance().daoSession.contentInfoDao.insertOrReplaceInTx(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BoardManager.getInstance().saveOrderRange();
        }
    }


    @Override
    public final String getRequestTag() {
        return "pageturnRefresh";
    }

    @Override
    public final boolean shouldUpdateSnap() {
        return false;
    }

    @Override
    public void bindData(BoardContentResult response, boolean reachEnd, boolean loading) {
        // After the base binding, a non-null response is broadcast as a ContentPage keyed by board
        // id. reachEnd is copied into loading, and loading into hasMore.
        super.bindData(response, reachEnd, loading);
        if (response != null) {
            ContentPage contentList = new ContentPage();
            contentList.lastId = boardId;
            contentList.contents = response.getList();
            contentList.loading = reachEnd;
            contentList.hasMore = loading;
            EventBus.getDefault().post(contentList);
        }
    }

    @Override
    public final void onLoadError() {
        // A failed load is reported with a content count of 0 and group id "-1".
        reportDistribution(null, false);
    }


    /**
     * Counts items that are neither ads nor hotspots and takes the group id from the first item.
     * Example: [ad, article, hotspot, article] gives count 2 and the ad's group id. Special boards
     * report board id -1, and an empty group id is sent as "-1".
     */
    protected final void reportDistribution(List<ContentInfo> list, boolean isSuccess) {
        String groupId = null;
        int count = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ContentInfo contentInfo = list.get(i);
                if (i == 0) {
                    groupId = contentInfo.getGroupId();
                }
                count = !contentInfo.isAd() && !contentInfo.isHotSpot() ? count + 1 : count;
            }
        }
        TreeMap<String, Object> dataMap = new TreeMap<>();
        dataMap.put("boardId", BoardManager.getInstance().isSpecialBoard(boardId) ? -1 : boardId);
        dataMap.put("refreshType", tag);
        dataMap.put("contentCount", count);
        dataMap.put("status", isSuccess ? "success" : "fail");
        dataMap.put("groupId", TextUtils.isEmpty(groupId) ? "-1" : groupId);
        SessionTracker.InstanceHolder.getInstance().trackEvent("contentDistributeCount", dataMap, false);
    }

    @Override
    public Map<String, Object> buildParams(int pageIndex) {
        long firstRefreshTime = 0;
        BoardChannel board = BoardManager.getInstance().findBoard(boardId);
        if (board != null) {
            // lastRefreshTime is the server time stored by saveRefreshState, or 0 for an unknown
            // board.
            firstRefreshTime = board.getLastRefreshTime();
        }
        Map<String, Object> reqParams = new HashMap<>();
        reqParams.put("boardId", boardId);
        reqParams.put("lastRefreshTime", firstRefreshTime);
        // Refreshes send the newest visible sort time and "more" sends the oldest; pageIndex is
        // not used.
        if (StringUtils.isEqual(loadType, "pull") || StringUtils.isEqual(loadType, "auto")) {
            reqParams.put("maxFeaturedTime", getMaxFeaturedTime(firstRefreshTime));
        }
        if (StringUtils.isEqual(loadType, "more")) {
            reqParams.put("minFeaturedTime", getMinFeaturedTime());

        }
        reqParams.put("mode", loadType);
        return reqParams;
    }

    private long getMaxFeaturedTime(long firstRefreshTime) {
        // Auto refreshes and boards never refreshed send 0. Otherwise the first adapter item,
        // scanning from the top, supplies the value; an empty adapter also gives 0.
        if (StringUtils.isEqual(loadType, "auto") || firstRefreshTime <= 0) {
            return 0;
        }
        long maxFeaturedTime = 0;
        List<ContentInfo> list = getAdapterList();
        for (int i = 0; i < list.size(); i++) {
            ContentInfo contentInfo = list.get(i);
            long sortTime = getSortTime(boardId, contentInfo);
            if (sortTime >= 0) {
                maxFeaturedTime = sortTime;
                break;
            }

        }
        return maxFeaturedTime;
    }

    private long getMinFeaturedTime() {
        long minFeaturedTime = 0;
        List<ContentInfo> list = getAdapterList();
        // Scans from the bottom, so the oldest shown item supplies the value; an empty adapter
        // gives 0.
        for (int i = list.size() - 1; i >= 0; i--) {
            ContentInfo contentInfo = list.get(i);
            long sortTime = getSortTime(boardId, contentInfo);
            if (sortTime >= 0) {
                minFeaturedTime = sortTime;
                break;
            }
        }
        return minFeaturedTime;
    }

    /**
     * Board 2 sorts by publish time, and every other board by featured time.
     */
    private static long getSortTime(long boardId, ContentInfo contentInfo) {
        return boardId == 2L ? contentInfo.getPublishTime() :
                contentInfo.getFeaturedTime();
    }
}
