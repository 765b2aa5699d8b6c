/*
 * Loads the favorites list, showing locally cached rows first and then the server's list from
 * content/getFavorites. getInitialData turns cached FavoriteInfo rows into ContentInfo items and
 * sets hasLoaded. bindResult replaces the whole local table with the server list when the cache
 * was shown or the adapter is empty. bindData sets or appends adapter items, and canLoadMore
 * follows hasLoaded.
 */
package com.ixriza.news.news.content.favorite;

import com.ixriza.news.base.apiservice.PagingController;
import com.ixriza.news.base.data.DatabaseManager;
import com.ixriza.news.news.board.data.BoardContentResult;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.view.BaseBoardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FavoriteListLoader extends PagingController<BoardContentResult, ContentInfo> {

    /**
     * True after getInitialData returned cached rows; reset once bindResult rewrites the cache.
     */
    private boolean hasLoaded;

    public FavoriteListLoader(BaseBoardView boardView) {
        super(BoardContentResult.class, boardView.getRecyclerView(), boardView.getAdapter(), null);
        this.refreshOnLoad = false;

    }

    @Override
    public void bindResult(BoardContentResult result, boolean refresh, boolean isCache) {
        // The cache is rewritten only when the server list is present and either cached rows were
        // shown or the adapter is empty. For example, an empty cache with an empty adapter gets
        // written. A later result that arrives after the flag was reset, while items are shown,
        // does not.
        if(result != null && result.getList() != null && (hasLoaded || adapter.items.size() <= 0)){
            // The table is cleared first so that rows removed on the server do not stay in the
            // cache.
            FavoriteActions.clearAll();
            hasLoaded = false;
            List<ContentInfo> list = result.getList();
            if(list != null) {
                // Cache the server list in reverse order
                List<FavoriteInfo> favoriteInfos = new ArrayList<>();
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    // Walks from the last item back, so server list [A, B, C] is inserted as C, B,
                    // A. Because loadFavorites reads by id in descending order, A comes first on
                    // the next load when ids grow with insertion.
                    ContentInfo favoriteInfo = list.get(size - i - 1);
                    favoriteInfos.add(FavoriteListLoader.toFavoriteInfo(favoriteInfo));
                }
                try {
                    // Inserted in one transaction. A failure is printed and leaves the table as
                    // cleared above.
                    DatabaseManager.getInstance().daoSession.favoriteInfoDao.insertInTx(favoriteInfos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String getUrl() {
        return "content/getFavorites";
    }

    @Override
    public Map<String, Object> buildParams(int itemSize) {
        // The request sends no parameters.
        return null;
    }

    @Override
    public void onLoadError() {

    }

    /**
     * Copies the fields the cache needs and leaves the id null so the database assigns it.
     */
    public static FavoriteInfo toFavoriteInfo(ContentInfo contentInfo) {
        FavoriteInfo favoriteInfo = new FavoriteInfo();
        favoriteInfo.setType(contentInfo.getType());
        favoriteInfo.setContentSelfId(contentInfo.getContentSelfId());
        favoriteInfo.setContentStr(contentInfo.getContentStr());
        favoriteInfo.setStyle(contentInfo.getStyle());
        favoriteInfo.setViewType(contentInfo.getViewType());
        return favoriteInfo;
    }

    @Override
    public void bindData(BoardContentResult data, boolean refresh, boolean fromCache) {
        if (refresh) {
            // A refresh replaces the adapter contents; any other load appends items.
            adapter.setItems(data.getList());
        } else {
            adapter.addItems(data.getList());
        }
    }

    @Override
    public List<ContentInfo> getInitialData() {
        // Newest rows come first. A null here, whether from an empty table or a failed query,
        // makes this method return null.
        List<FavoriteInfo> infoList = FavoriteQueries.loadFavorites();
        List<ContentInfo> initData = null;
        if(infoList != null && infoList.size() > 0) {
            initData = new ArrayList<>();
            ContentInfo contentInfo;
            for (FavoriteInfo info : infoList) {
                contentInfo = new ContentInfo();
                contentInfo.setContentSelfId(info.getContentSelfId());
                contentInfo.setType(info.getType());
                contentInfo.setContentStr(info.getContentStr());
                contentInfo.setStyle(info.getStyle());
                contentInfo.setViewType(info.getViewType());
                // Rebuilds the remaining display fields from the stored content string.
                contentInfo.parseContentStr();
                initData.add(contentInfo);
            }
            hasLoaded = true;
        }
        return initData;
    }

    @Override
    public boolean canLoadMore() {
        // Reports nothing more to load after cached rows were shown, until bindResult clears the
        // flag.
        return !hasLoaded;
    }
}
