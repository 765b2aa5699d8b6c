/*
 * Feed view for a single board. It exposes the board id as its content source and creates a
 * BoardFeedLoader as its refresh task. The loader gets the hosting context as its lifecycle
 * provider when that context implements LifecycleProvider, and null otherwise. A footer is always
 * shown.
 */
package com.ixriza.news.news.board;

import android.content.Context;

import com.ixriza.news.base.apiservice.PagingController;
import com.ixriza.news.news.board.view.BaseBoardView;
import com.ixriza.news.news.board.view.BoardContract;
import com.trello.rxlifecycle2.LifecycleProvider;

public class BoardView extends BaseBoardView {
    private long boardId;

    public BoardView(Context context, long boardId, BoardContract presenter) {
        super(context, presenter);
        this.boardId = boardId;
    }

    @Override
    public String getContentSource() {
        return String.valueOf(getBoardId());
    }

    @Override
    public long getBoardId() {
        return boardId;
    }

    @Override
    public PagingController createRefreshTask() {
        LifecycleProvider lifecycle = null;
        if (getContext() != null && getContext() instanceof LifecycleProvider) {
            lifecycle = (LifecycleProvider) getContext();
        }
        return new BoardFeedLoader(this, getBoardId(), lifecycle);
    }

    @Override
    public final boolean hasFooter() {
        return true;
    }
}
