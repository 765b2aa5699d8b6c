/*
 * Reads all local favorite rows, newest id first, and returns null instead of throwing when the
 * query fails.
 */
package com.ixriza.news.news.content.favorite;

import com.ixriza.news.base.data.DatabaseManager;
import com.ixriza.news.base.data.dao.FavoriteInfoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public final class FavoriteQueries {

    public static List<FavoriteInfo> loadFavorites() {
        List<FavoriteInfo> list = null;
        try {
            list = QueryBuilder.internalCreate(DatabaseManager.getInstance().daoSession.favoriteInfoDao).orderDesc(FavoriteInfoDao.Properties.Id).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
