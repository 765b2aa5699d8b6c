/*
 * Keeps the app's board lists in a lazily created singleton: the tab list, the subscribed boards,
 * the category list and the latest new boards. It also holds the content order range used by
 * BoardFeedLoader. The first three lists and the order range are loaded in the constructor and
 * written back through their caches or SharedPrefs; list saves run on the compute thread pool.
 * Server results arrive through replaceBoards, updateSubscribed and setNewBoards, while feed loads
 * update refresh times through updateRefreshTime.
 */
package com.ixriza.news.news.board;

import android.content.Context;
import android.content.Intent;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.R;
import com.ixriza.news.base.api.thread.ThreadPool;
import com.ixriza.news.base.message.payload.Placeholder;
import com.ixriza.news.base.util.SharedPrefs;
import com.ixriza.news.news.board.cache.CategoryListCache;
import com.ixriza.news.news.board.cache.OtherBoardListCache;
import com.ixriza.news.news.board.cache.UsedBoardListCache;
import com.ixriza.news.news.board.data.BoardChannel;
import com.ixriza.news.news.board.data.ContentInfoHelper;
import com.ixriza.news.news.board.manage.BoardManageActivity;
import com.ixriza.news.news.post.PostBoardRepository;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 频道管理（加载，保存）
 */

public class BoardManager {
    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
    private static volatile BoardManager instance = null;
    public List<BoardChannel> boards;
    public List<BoardChannel> categories;
    public List<BoardChannel> newBoards;
    private CategoryListCache storage;
    /**
     * minOrder and maxOrder bound the orders already given to stored contents; assignOrders moves
     * them outward and saveOrderRange persists them.
     */
    public long minOrder;
    public long maxOrder;
    List<BoardChannel> subscribedBoards;
    UsedBoardListCache subscribedStorage;
    private OtherBoardListCache categoryStorage;

    /**
     * Replaces the board list when the server list differs in ids, order or content;
     * cached contents of boards that disappeared are deleted.
     */
    boolean replaceBoards(List<BoardChannel> list) {
        // Differing sizes count as a change at once; then each old board is looked up by id in the
        // new list. Example: old [0, 5, 7] and new [0, 7, 5] is a change because board 5 moves
        // from index 1 to 2. Boards only in the new list delete nothing.
        int size = boards.size();
        boolean changed = size != list.size();
        for (int i = 0; i < size; i++) {
            BoardChannel board = boards.get(i);
            int index = -1;
            boolean modified = false;
            for (int j = 0; j < list.size(); j++) {
                BoardChannel newBoard = list.get(j);
                if (board.getId() == newBoard.getId()) {
                    // The stored server refresh time is carried onto the new object before the
                    // comparison, so the next feed request keeps its cursor once the list is
                    // replaced.
                    newBoard.setLastRefreshTime(board.getLastRefreshTime());
                    modified = !board.equals(newBoard);
                    index = j;
                    break;
                }
            }
            if (index == -1) {
                // A board missing from the server list loses its stored contents.
                ContentInfoHelper.deleteByChannel(board.getId());
                changed = true;
            } else if (index != i || modified) {
                changed = true;
            }
        }
        if (changed) {
            boards = list;
            saveBoards();
        }
        return changed;
    }

    public static BoardManager getInstance() {
        if (instance == null) {
            synchronized (BoardManager.class) {
                if (instance == null) {
                    instance = new BoardManager();
                }
            }
        }
        return instance;
    }

    private BoardManager() {
        // The order range is restored here; values of 0 or below are reseeded by assignOrders.
        this.minOrder = SharedPrefs.getLong("news_sp_main", "category_content_min_order");
        this.maxOrder = SharedPrefs.getLong("news_sp_main", "category_content_max_order");
        this.storage = new CategoryListCache();
        this.boards = this.storage.loadItems();
        if (this.boards == null) {
            this.boards = new ArrayList<>();
        }
        // After construction the tab list holds at least the featured board.
        if (this.boards.size() <= 0) {
            BoardChannel featuredBoard = createFeaturedBoard();
            this.boards.add(featuredBoard);
        }
        this.subscribedStorage = new UsedBoardListCache();
        this.subscribedBoards = this.subscribedStorage.loadItems();
        if (this.subscribedBoards == null) {
            this.subscribedBoards = new ArrayList<>();
        }

        this.categoryStorage = new OtherBoardListCache();
        this.categories = this.categoryStorage.loadItems();
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        // After this call categories holds an entry for board 778899.
        ensureFeaturedCategory();
    }

    public final void saveBoards() {
        if (storage != null && boards != null) {
            ThreadPool.executeCompute(new Runnable() {
                @Override
                public void run() {
                    storage.saveItems(boards);
                }
            });
        }
    }

    private void ensureFeaturedCategory() {
        boolean exist = false;
        for (BoardChannel board : categories) {
            if (778899L == board.getId()) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            // The added entry carries only its id.
            BoardChannel boardChannel = new BoardChannel();
            boardChannel.setId(778899L);
            categories.add(boardChannel);
        }
    }

    public final void saveCategories() {
        if (categories != null && categoryStorage != null) {
            ThreadPool.executeCompute(new Runnable() {
                @Override
                public void run() {
                    categoryStorage.saveItems(categories);
                }
            });
        }
    }

    public final void updateSubscribed(List<BoardChannel> list) {
        // A null or empty list changes nothing, not even the new-board filter.
        if (list != null && !list.isEmpty()) {
            if (subscribedBoards == null) {
                subscribedBoards = new ArrayList<>();
            }
            // Entries whose id is in the server list are removed and the server copies appended,
            // so updated boards move to the end. Example: [A(1), B(2)] merged with [B'(2), C(3)]
            // becomes [A, B', C].
            Iterator<BoardChannel> iterator = subscribedBoards.iterator();
            while (iterator.hasNext()) {
                BoardChannel used = iterator.next();
                for (BoardChannel channel : list) {
                    if (used.getId() == channel.getId()) {
                        iterator.remove();
                        break;
                    }
                }
            }
            subscribedBoards.addAll(list);
            if (subscribedStorage != null && subscribedBoards != null) {
                // A copy is saved so the background write does not see later edits to
                // subscribedBoards.
                final List<BoardChannel> snapshot = new ArrayList<>(subscribedBoards);
                ThreadPool.executeCompute(new Runnable() {
                    @Override
                    public void run() {
                        subscribedStorage.saveItems(snapshot);
                    }
                });
            }
            // The current new-board list is filtered again against the updated subscriptions.
            setNewBoards(newBoards);
        }
    }

    /**
     * Removes already subscribed boards from newList itself and stores the list even when it is
     * null. A Placeholder event is posted on every call.
     */
    void setNewBoards(List<BoardChannel> newList) {
        if (subscribedBoards != null && newList != null) {
            Iterator<BoardChannel> iterator = newList.iterator();
            while (iterator.hasNext()) {
                BoardChannel boardChannel = iterator.next();
                for (BoardChannel used : subscribedBoards) {
                    if (boardChannel.getId() == used.getId()) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        newBoards = newList;
        Placeholder placeholder = new Placeholder();
        EventBus.getDefault().post(placeholder);
    }

    public final void updateRefreshTime(long boardId, long time) {
        BoardChannel channel = findBoard(boardId);
        if (channel != null) {
            // The server time serves as the request cursor and the local wall-clock time as the
            // staleness check. Both lists are saved because the board may come from either.
            channel.setLastRefreshTime(time);
            channel.setLocalLastRefreshTime(System.currentTimeMillis());
            saveBoards();
            saveCategories();
            PostBoardRepository.getInstance().notifyBoardsChanged();
        }
    }

    public final boolean isRefreshStale(long boardId) {
        BoardChannel channel = findBoard(boardId);
        // A board whose local refresh time is 0 counts as stale, unlike the reload check in
        // BoardFeedLoader.bindResult.
        return channel != null && Math.abs(System.currentTimeMillis() - channel.getLocalLastRefreshTime()) >= 600000L;
    }

    public final BoardChannel findBoard(long boardId) {
        // The first match wins; null when no list holds the id.
        for (BoardChannel boardChannel : boards) {
            if (boardChannel.getId() == boardId) {
                return boardChannel;
            }
        }
        if (categories != null) {
            for (BoardChannel channel : categories) {
                if (channel.getId() == boardId) {
                    return channel;
                }
            }
        }
        for (BoardChannel channel : PostBoardRepository.getInstance().boards) {
            if (channel.getId() == boardId) {
                return channel;
            }
        }
        return null;
    }

    public static BoardChannel createFeaturedBoard() {
        // Each call builds a new object with id 0 and code "featured".
        BoardChannel boardChannel = new BoardChannel();
        boardChannel.setId(0);
        boardChannel.setCode("featured");
        boardChannel.setName(NewsApplication.getInstance().getString(R.string.news_featured_tab_title));
        return boardChannel;
    }

    public static void resetFirstGetFlag() {
        // Called once a board list has arrived from the server.
        SharedPrefs.putBoolean("news_sp_main", "board_is_first_get_subscribed", false);
    }


    public final void saveOrderRange() {
        // Writes run on the calling thread; assignOrders calls this from the compute pool.
        SharedPrefs.putLong("news_sp_main", "category_content_min_order", this.minOrder);
        SharedPrefs.putLong("news_sp_main", "category_content_max_order", this.maxOrder);
    }

    public static void openBoardManage(Context context) {
        context.startActivity(new Intent(context, BoardManageActivity.class));
    }

    public static boolean isSpecialBoard(long boardId) {
        // BoardFeedLoader reports these boards with id -1 in distribution events.
        return boardId == 778899L || boardId == 778811L || boardId == 778800L;
    }
}
