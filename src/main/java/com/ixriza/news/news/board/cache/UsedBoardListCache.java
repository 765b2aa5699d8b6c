/*
 * Board list cache whose entries live in the "board_used_list" file.
 */
package com.ixriza.news.news.board.cache;

public final class UsedBoardListCache extends BoardListCache {

    @Override
    protected String getCacheKey() {
        return "board_used_list";
    }
}
