/*
 * Loads the feed of posts from followed media accounts through the inherited board loader, calling
 * the "media/feed" endpoint with a media id of -1 instead of a board id. fetchData keeps only
 * first-page reloads. bindResult skips null or cached results, then reports and saves refresh
 * state. For "pull" or "auto" load types it also clears the stored content and the adapter, then
 * reassigns item orders on a compute thread.
 */
package com.ixriza.news.news.follow;

import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.apiservice.ApiResponse2;
import com.ixriza.news.base.util.StringUtils;
import com.ixriza.news.news.board.BoardFeedLoader;
import com.ixriza.news.news.board.data.BoardContentResult;
import com.ixriza.news.news.board.data.ContentInfoHelper;
import com.ixriza.news.news.board.view.BaseBoardView;

import java.util.List;
import java.util.Map;

/**
 * 展示关注公众号的内容
 */
public final class FollowFeedBoard extends BoardFeedLoader {

    public FollowFeedBoard(BaseBoardView view, long boardId) {
        super(view, boardId, null);
    }

    @Override
    public String getUrl() {
        return "media/feed";
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<String, Object> buildParams(int page) {
        Map<String, Object> params = super.buildParams(page);
        // The request targets media rather than a board, so the inherited boardId parameter is
        // removed and mediaId is set to -1.
        params.remove("boardId");
        params.put("mediaId", -1);
        return params;
    }

    @Override
    public BoardContentResult fetchData(int page, boolean dropFirstPage) {
        BoardContentResult result = super.fetchData(page, dropFirstPage);
        // Returns null unless dropFirstPage is set, and bindResult ignores null, so only these
        // loads produce content.
        return dropFirstPage ? result : null;
    }

    @Override
    public void bindResult(final BoardContentResult result, final boolean dropFirstPage, boolean fromCache) {
        // Cached results are skipped, so only network results change the list.
        if (result == null || fromCache) {
            return;
        }

        final List list = result.getList();
        reportDistribution(list, true);
        saveRefreshState(list, result);
        if (StringUtils.isEqual(loadType, "pull") || StringUtils.isEqual(loadType, "auto")) {
            view.showResultAndHide(result.getTips());
            // Pull and auto loads replace the list: stored content for this board id is deleted
            // and the adapter emptied before assignOrders runs off the main thread with the new
            // list. Other load types only report and save state here.
            ContentInfoHelper.deleteByChannel(boardId);
            adapter.setItems((List) null);
            ThreadPool.executeCompute(new Runnable() {
                @Override
                public void run() {
                    assignOrders(list, dropFirstPage);
                }
            });
        }
    }
}
