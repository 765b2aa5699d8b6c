/*
 * Holds one DAO per entity for a single unit of work on the shared database. The constructor
 * copies each DaoConfig from the map that DaoMaster built and gives each copy its own identity
 * scope of the requested type. It then creates the DAOs over those copies and registers each one
 * under its entity class, so generic session calls can find the right DAO from an entity's class.
 */
package com.ixriza.news.base.data.dao;

import com.ixriza.news.baseapi.model.ApiRecord;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.board.data.ReadCacheInfo;
import com.ixriza.news.news.content.favorite.FavoriteInfo;
import com.ixriza.news.news.follow.data.MediaInfo;
import com.ixriza.news.settings.history.data.HistoryReadInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public final class DaoSession extends AbstractDaoSession {

    /**
     * This DAO is private and has no getter, so ApiRecord rows are reached only through the
     * generic session methods that look the DAO up by entity class.
     */
    private final DataReportEventDao dataReportEventDao;
    public final ContentInfoDao contentInfoDao;
    public final ReadCacheInfoDao readCacheInfoDao;
    public final FavoriteInfoDao favoriteInfoDao;
    public final MediaInfoDao mediaInfoDao;
    public final HistoryReadInfoDao historyReadInfoDao;

    private final DaoConfig dataReportEventIdentityScope;
    private final DaoConfig contentInfoIdentityScope;
    private final DaoConfig readCacheInfoIdentityScope;
    private final DaoConfig favoriteInfoIdentityScope;
    private final DaoConfig mediaInfoIdentityScope;
    private final DaoConfig historyReadInfoIdentityScope;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?,?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone matters because the master's configs are shared by every session; initialising
        // the identity scope on the original would make sessions share one cache. A missing map
        // entry throws NullPointerException here, so DaoMaster must have registered all six DAO
        // classes.
        dataReportEventIdentityScope = daoConfigMap.get(DataReportEventDao.class).clone();
        dataReportEventIdentityScope.initIdentityScope(type);
        contentInfoIdentityScope = daoConfigMap.get(ContentInfoDao.class).clone();
        contentInfoIdentityScope.initIdentityScope(type);
        readCacheInfoIdentityScope = daoConfigMap.get(ReadCacheInfoDao.class).clone();
        readCacheInfoIdentityScope.initIdentityScope(type);
        favoriteInfoIdentityScope = daoConfigMap.get(FavoriteInfoDao.class).clone();
        favoriteInfoIdentityScope.initIdentityScope(type);
        mediaInfoIdentityScope = daoConfigMap.get(MediaInfoDao.class).clone();
        mediaInfoIdentityScope.initIdentityScope(type);
        historyReadInfoIdentityScope = daoConfigMap.get(HistoryReadInfoDao.class).clone();
        historyReadInfoIdentityScope.initIdentityScope(type);

        dataReportEventDao = new DataReportEventDao(dataReportEventIdentityScope, this);
        contentInfoDao = new ContentInfoDao(contentInfoIdentityScope, this);
        readCacheInfoDao = new ReadCacheInfoDao(readCacheInfoIdentityScope, this);
        favoriteInfoDao = new FavoriteInfoDao(favoriteInfoIdentityScope, this);
        mediaInfoDao = new MediaInfoDao(mediaInfoIdentityScope, this);
        historyReadInfoDao = new HistoryReadInfoDao(historyReadInfoIdentityScope, this);

        // ApiRecord is mapped to DataReportEventDao, so the entity class used for lookup does not
        // match the DAO's name.
        registerDao(ApiRecord.class, dataReportEventDao);
        registerDao(ContentInfo.class, contentInfoDao);
        registerDao(ReadCacheInfo.class, readCacheInfoDao);
        registerDao(FavoriteInfo.class, favoriteInfoDao);
        registerDao(MediaInfo.class, mediaInfoDao);
        registerDao(HistoryReadInfo.class, historyReadInfoDao);
    }

}
