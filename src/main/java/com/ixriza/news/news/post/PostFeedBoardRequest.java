/*
 * Feed loader for a single post board: it fetches from v2/post/feed, reports true from usesSnapId
 * and passes null as the base loader's third argument.
 */
package com.ixriza.news.news.post;

import com.ixriza.news.news.board.BoardFeedLoader;
import com.ixriza.news.news.board.view.BaseBoardView;

public final class PostFeedBoardRequest extends BoardFeedLoader {
    public PostFeedBoardRequest(BaseBoardView boardView, long boardId) {
        super(boardView, boardId, null);
    }

    @Override
    protected final boolean usesSnapId() {
        return true;
    }

    @Override
    public final String getUrl() {
        return "v2/post/feed";
    }
}
