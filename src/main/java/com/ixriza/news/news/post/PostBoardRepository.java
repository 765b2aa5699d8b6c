/*
 * Process-wide holder of the post board list. It starts from the cached copy and merges server
 * lists in through mergeBoards. Only when mergeBoards finds a change does it call
 * notifyBoardsChanged, which writes the list back to the cache on a background thread.
 */
package com.ixriza.news.news.post;

import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.news.board.data.BoardChannel;
import com.ixriza.news.news.board.data.ContentInfoHelper;

import java.util.ArrayList;
import java.util.List;

public class PostBoardRepository {

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PostBoardRepository instance = null;

    private PostBoardListConfig cache = new PostBoardListConfig();

    /**
     * Read from the cache at construction; it may be null, which the constructor replaces with an
     * empty list.
     */
    public List<BoardChannel> boards = cache.loadItems();

    /**
     * Carries refresh times over to the new boards and replaces the stored list
     * when boards were added, removed, moved or changed.
     */
    boolean mergeBoards(List<BoardChannel> newBoards) {
        // A size change counts as a change at once; equal sizes still need the per-board checks.
        // Example: old [A,B] and new [B,A] have the same size, but A is found at index 1 instead
        // of 0, so the list is replaced.
        int size = boards.size();
        boolean changed = size != newBoards.size();
        for (int i = 0; i < size; i++) {
            BoardChannel oldBoard = boards.get(i);
            int newIndex = -1;
            boolean contentChanged = false;
            for (int j = 0; j < newBoards.size(); j++) {
                BoardChannel newBoard = newBoards.get(j);
                if (oldBoard.getId() == newBoard.getId()) {
                    // The refresh time is copied before equals, so both sides are compared with
                    // the same value.
                    newBoard.setLastRefreshTime(oldBoard.getLastRefreshTime());
                    contentChanged = !oldBoard.equals(newBoard);
                    newIndex = j;
                    break;
                }
            }
            boolean boardChanged;
            if (newIndex == -1) {
                // A board missing from the new list also has its stored content entries deleted by
                // channel.
                ContentInfoHelper.deleteByChannel(oldBoard.getId());
                boardChanged = true;
            } else {
                boardChanged = newIndex != i || contentChanged;
            }
            if (boardChanged) {
                changed = true;
            }
        }
        if (changed) {
            boards = newBoards;
            notifyBoardsChanged();
        }
        return changed;
    }

    public static PostBoardRepository getInstance() {
        if (instance == null) {
            synchronized (PostBoardRepository.class) {
                if (instance == null) {
                    instance = new PostBoardRepository();
                }
            }
        }
        return instance;
    }

    private PostBoardRepository() {
        if (boards == null) {
            boards = new ArrayList<>();
        }
    }

    public final void notifyBoardsChanged() {
        if (boards == null || cache == null) {
            return;
        }

        ThreadPool.executeCompute(new Runnable() {
            @Override
            public void run() {
                cache.saveItems(boards);
            }
        });
    }
}
