/*
 * Board list cache that stores its items under the key post_board_list.
 */
package com.ixriza.news.news.post;

import com.ixriza.news.news.board.cache.BoardListCache;

public final class PostBoardListConfig extends BoardListCache {
    @Override
    protected final String getCacheKey() {
        return "post_board_list";
    }
}
