/*
 * Board view for post boards: each refresh creates a PostFeedBoardRequest for the board id held by
 * the base class, passing this view as the one it loads into.
 */
package com.ixriza.news.news.post;

import android.content.Context;

import com.ixriza.news.base.apiservice.PagingController;
import com.ixriza.news.news.board.BoardView;
import com.ixriza.news.news.board.view.BoardContract;

public final class PostBoardDataSource extends BoardView {
    public PostBoardDataSource(Context context, long boardId, BoardContract boardContract) {
        super(context, boardId, boardContract);
    }

    @Override
    public final PagingController createRefreshTask() {
        return new PostFeedBoardRequest(this, getBoardId());
    }
}
