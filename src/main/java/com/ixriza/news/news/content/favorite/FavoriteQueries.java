package com.ixriza.news.news.content.favorite;

import com.ixriza.news.base.data.DatabaseManager;
import com.ixriza.news.base.data.dao.FavoriteInfoDao;

import java.util.List;

import org.greenrobot.a.d.g;

/**
 * Reads favorites from the local table.
 */
public final class FavoriteQueries {

    /**
     * Returns null if the query throws. Callers treat null like an empty list.
     */
    public static List<FavoriteInfo> loadFavorites() {
        List<FavoriteInfo> list = null;
        try {
            list = g.a(DatabaseManager.getInstance().daoSession.favoriteInfoDao).a(FavoriteInfoDao.Properties.Id).a().b().b();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
