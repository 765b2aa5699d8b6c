package com.ixriza.news.news.board.data;

import com.ixriza.news.base.data.DatabaseManager;
import com.ixriza.news.base.data.dao.ReadCacheInfoDao;

/**
 * Read marks stored in table READ_CACHE_INFO.
 */
public final class ReadCacheHelper {

    /**
     * True when a read mark for this content exists. A failing query reads as not read.
     */
    public static boolean hasReadRecord(long contentSelfId, String contentType) {
        try {
            ReadCacheInfoDao dao = DatabaseManager.getInstance().daoSession.readCacheInfoDao;
            return dao.queryBuilder().where(ReadCacheInfoDao.Properties.contentSelfId.eq(contentSelfId),
                    ReadCacheInfoDao.Properties.contentType.eq(contentType)).count() > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
