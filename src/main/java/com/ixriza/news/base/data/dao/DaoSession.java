package com.ixriza.news.base.data.dao;

import com.ixriza.news.baseapi.model.ApiRecord;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ReadCacheInfo;
import com.ixriza.news.news.content.favorite.FavoriteInfo;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.settings.history.data.HistoryReadInfo;

import java.util.Map;

import org.greenrobot.a.b.d;
import org.greenrobot.a.c_2;

/**
 * Builds one DAO per entity from the config registered for its DAO class, then pairs each entity
 * class with its DAO.
 */
public final class DaoSession extends c_2 {

    private final DataReportEventDao dataReportEventDao;
    public final ContentInfoDao contentInfoDao;
    public final ReadCacheInfoDao readCacheInfoDao;
    public final FavoriteInfoDao favoriteInfoDao;
    public final MediaInfoDao mediaInfoDao;
    public final HistoryReadInfoDao historyReadInfoDao;

    private final org.greenrobot.a.c.a_2 dataReportEventIdentityScope;
    private final org.greenrobot.a.c.a_2 contentInfoIdentityScope;
    private final org.greenrobot.a.c.a_2 readCacheInfoIdentityScope;
    private final org.greenrobot.a.c.a_2 favoriteInfoIdentityScope;
    private final org.greenrobot.a.c.a_2 mediaInfoIdentityScope;
    private final org.greenrobot.a.c.a_2 historyReadInfoIdentityScope;

    public DaoSession(org.greenrobot.a.a.a_2 db, d type, Map<Class<? extends org.greenrobot.a.a_2<?,?>>, org.greenrobot.a.c.a_2> daoConfigMap) {
        super(db);

        // Every DAO class needs an entry in daoConfigMap. A missing entry makes get return null,
        // and the chained call then throws NullPointerException.
        dataReportEventIdentityScope = daoConfigMap.get(DataReportEventDao.class).a();
        dataReportEventIdentityScope.a(type);
        contentInfoIdentityScope = daoConfigMap.get(ContentInfoDao.class).a();
        contentInfoIdentityScope.a(type);
        readCacheInfoIdentityScope = daoConfigMap.get(ReadCacheInfoDao.class).a();
        readCacheInfoIdentityScope.a(type);
        favoriteInfoIdentityScope = daoConfigMap.get(FavoriteInfoDao.class).a();
        favoriteInfoIdentityScope.a(type);
        mediaInfoIdentityScope = daoConfigMap.get(MediaInfoDao.class).a();
        mediaInfoIdentityScope.a(type);
        historyReadInfoIdentityScope = daoConfigMap.get(HistoryReadInfoDao.class).a();
        historyReadInfoIdentityScope.a(type);

        // The DAOs are built only after every scope has been set up, and each one receives this
        // session.
        dataReportEventDao = new DataReportEventDao(dataReportEventIdentityScope, this);
        contentInfoDao = new ContentInfoDao(contentInfoIdentityScope, this);
        readCacheInfoDao = new ReadCacheInfoDao(readCacheInfoIdentityScope, this);
        favoriteInfoDao = new FavoriteInfoDao(favoriteInfoIdentityScope, this);
        mediaInfoDao = new MediaInfoDao(mediaInfoIdentityScope, this);
        historyReadInfoDao = new HistoryReadInfoDao(historyReadInfoIdentityScope, this);

        // Each entity class is paired with the DAO built for it above. ApiRecord, not a same-named
        // class, goes with DataReportEventDao.
        a(ApiRecord.class, dataReportEventDao);
        a(ContentInfo.class, contentInfoDao);
        a(ReadCacheInfo.class, readCacheInfoDao);
        a(FavoriteInfo.class, favoriteInfoDao);
        a(MediaInfo.class, mediaInfoDao);
        a(HistoryReadInfo.class, historyReadInfoDao);
    }

}
