/*
 * Loads one board's article feed and tells the server what the user recently read and whether the
 * feed has been shown before. Each request from buildParams adds the recent-reading history as
 * JSON and an isFirst flag read from preferences. A completed fetch goes through bindResult, which
 * then empties that history. A successful fetch goes through bindData, which on its first call
 * stores the flag as 0.
 */
package com.ixriza.news.news.board;

import com.google.gson.Gson;
import com.ixriza.news.base.apiservice.ApiResponse2;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.news.RecentHistory;
import com.ixriza.news.news.board.data.BoardContentResult;
import com.ixriza.news.news.board.view.BaseBoardView;
import com.ixriza.news.news.content.detail.temp.cache.ContentParams;
import com.ixriza.news.news.ContentHistory;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;
import java.util.Map;

/**
 * 板块数据加载任务
 */
public final class ArticleFeedLoader extends BoardFeedLoader {

    /**
     * The same list object held by the ContentHistory singleton, so clearing it here clears it for
     * every holder of that list.
     */
    private RecentHistory<ContentParams> readContentStore;
    /**
     * Limits the preference write in bindData to once per loader instance; the stored value itself
     * outlives the instance.
     */
    private boolean firstFeedShown;

    public ArticleFeedLoader(BaseBoardView baseBoardView, long boardId, LifecycleProvider lifecycleProvider) {
        super(baseBoardView, boardId, lifecycleProvider);
        readContentStore = ContentHistory.SingletonHolder.getInstance().recentDetails;
    }

    @Override
    public final void bindResult(BoardContentResult result, boolean autoRefresh, boolean preload) {
        super.bindResult(result, autoRefresh, preload);
        // Emptied after each bound result, so the next request reports only items added after this
        // point.
        readContentStore.items.clear();
    }

    @Override
    public final void bindData(BoardContentResult result, boolean refresh, boolean isLoadCache) {
        super.bindData(result, refresh, isLoadCache);
        if (!firstFeedShown) {
            SharedPrefs.putInt("news_sp_main", "articleFeedIsFirst", 0);
            firstFeedShown = true;
        }
    }

    @Override
    public final Map<String, Object> buildParams(int pageIndex) {
        List<ContentParams> lastReadList = readContentStore.items;

        Map<String, Object> body = super.buildParams(pageIndex);
        // An empty history leaves the lastReadContent key out of the request entirely.
        if (!lastReadList.isEmpty()) {
            body.put("lastReadContent", new Gson().toJson(lastReadList));
        }
        // Reads 1 until bindData has stored 0, so for example the very first request sends
        // isFirst=1 and later ones send 0.
        body.put("isFirst", SharedPrefs.getInt("news_sp_main", "articleFeedIsFirst", 1));
        return body;
    }

    protected final void onFetchCompleted(ApiResponse2 response, boolean autoRefresh, boolean preload) {
        BoardContentResult result = (BoardContentResult) response;
        bindResult(result, autoRefresh, preload);
    }

    protected final void onFetchSuccess(ApiResponse2 response, boolean autoRefresh, boolean preload) {
        BoardContentResult result = (BoardContentResult) response;
        bindData(result, autoRefresh, preload);
    }
}
