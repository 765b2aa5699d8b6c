/*
 * Board fragment whose board view is a PostBoardDataSource built from the activity, the board id
 * and the board callback.
 */
package com.ixriza.news.news.post;

import com.ixriza.news.news.board.BoardFragment;
import com.ixriza.news.news.board.BoardView;

public final class PostBoardFragment extends BoardFragment {
    @Override
    public final BoardView createBoardView() {
        return new PostBoardDataSource(getActivity(), boardId, boardCallback);
    }
}
