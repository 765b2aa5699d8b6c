/*
 * Handles the server's board list. It applies the returned region, merges the boards into the
 * subscribed set and stores the new-board list. It then replaces the tab list, with the featured
 * board placed first. The wrapped callback hears of a result only when the tab list actually
 * changed, and it receives every logged error.
 */
package com.ixriza.news.news.board;

import com.ixriza.news.base.apiservice.callback.LogCallback;
import com.ixriza.news.news.board.data.BoardChannel;
import com.ixriza.news.news.board.data.ChannelGroup;
import com.ixriza.news.news.region.RegionManager;
import com.ixriza.news.news.region.model.RegionInfo;

import java.util.ArrayList;
import java.util.List;

public final class BoardListCallback extends LogCallback {
    final BoardManager manager;
    final LogCallback callback;

    public BoardListCallback(BoardManager manager, LogCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object obj) {
        ChannelGroup result = (ChannelGroup) obj;
        if (result != null) {
            BoardManager.resetFirstGetFlag();
            RegionInfo region = result.getRegion();
            RegionManager.getInstance().setSelectedRegion(region, false);
            List<BoardChannel> data = result.getList();
            // Subscriptions are merged before the featured board is inserted, so the featured
            // board is not added to them here.
            manager.updateSubscribed(data);
            manager.setNewBoards(result.getNewList());
            if (data == null) {
                data = new ArrayList<>();
            }
            // The featured board leads the list because replaceBoards compares positions; a null
            // server list becomes a featured-only list.
            data.add(0, BoardManager.createFeaturedBoard());
            boolean changed = false;
            try {
                changed = manager.replaceBoards(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (changed && callback != null) {
                // After a change manager.boards is this same list, so the callback sees the
                // featured board too.
                result.setList(manager.boards);
                callback.onResult(result);
            }
        }
    }

    @Override
    public final void logError(String url, String response, Throwable throwable) {
        super.logError(url, response, throwable);
        if (callback != null) {
            callback.logError(url, response, throwable);
        }
    }
}
