/*
 * Pages one media's content for MediaBoardView from the "media/feed" endpoint, sending the media
 * id in place of a board id. Fresh, non-cached results are reported for distribution, and items
 * that NewsNavigator already records as read are marked read.
 */
package com.ixriza.news.news.follow.detail;

import com.ixriza.news.base.apiservice.ApiResponse2;
import com.ixriza.news.news.NewsNavigator;
import com.ixriza.news.news.board.BoardFeedLoader;
import com.ixriza.news.news.board.data.BoardContentResult;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.view.BaseBoardView;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;
import java.util.Map;

/**
 * Loads the content feed of a single media.
 */
public final class MediaFeedBoard extends BoardFeedLoader {

    private long mediaId;

    public MediaFeedBoard(final BaseBoardView boardView, final long mediaId, final LifecycleProvider lifecycle) {
        // -1L stands for no board; buildParams swaps the board key for mediaId.
        super(boardView, -1L, lifecycle);
        this.mediaId = mediaId;
    }

    @Override
    public final String getUrl() {
        return "media/feed";
    }

    @Override
    public final BoardContentResult fetchData(int loadPage, boolean isLoadMore) {
        return null;
    }

    @Override
    public final void bindResult(BoardContentResult contentResult, final boolean isLoadMore, final boolean isCache) {
        // Cached pages and null results are skipped entirely, so they are neither reported nor
        // checked for read state.
        if (isCache || contentResult == null) {
            return;
        }
        List<ContentInfo> contentInfos = contentResult.getList();
        reportDistribution(contentInfos, true);
        if (contentInfos == null) {
            return;
        }
        for (ContentInfo info : contentInfos) {
            if (NewsNavigator.getInstance().isContentRead(info.getContentSelfId(), info.getType())) {
                info.setHasRead(true);
            }
        }
    }

    @Override
    public final Map<String, Object> buildParams(final int page) {
        Map<String, Object> map = super.buildParams(page);
        // Removes any boardId the parent added, such as the -1 from the constructor, so the
        // request carries mediaId only.
        map.remove("boardId");
        map.put("mediaId", mediaId);
        return map;
    }
}
