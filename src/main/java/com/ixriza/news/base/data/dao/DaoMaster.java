/*
 * Entry point of the greenDAO schema: it registers the six entity DAO classes against one database
 * at schema version 11 and hands out DaoSession objects built from that registration. OpenHelper
 * creates every table on a fresh database through createAllTables. The private constructor fills
 * the inherited daoConfigMap, and each newSession call passes that map on, so a DaoMaster must
 * exist before any session can be made.
 */
package com.ixriza.news.base.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public final class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /** DatabaseHelper upgrades from versions below 2, 10 and 11. */
    public static final int SCHEMA_VERSION = 11;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        DataReportEventDao.createTable(db, ifNotExists);
        ContentInfoDao.createTable(db, ifNotExists);
        ReadCacheInfoDao.createTable(db, ifNotExists);
        FavoriteInfoDao.createTable(db, ifNotExists);
        MediaInfoDao.createTable(db, ifNotExists);
        HistoryReadInfoDao.createTable(db, ifNotExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public final void onCreate(org.greenrobot.greendao.database.Database db) {
            // ifNotExists is false because onCreate runs only on a newly created database, where
            // none of these tables can exist yet.
            DaoMaster.createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase adapter so the private
        // constructor can work against the library's Database interface.
        this(new StandardDatabase(db));
    }

    private DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        
        registerDaoClass((Class) DataReportEventDao.class);
        registerDaoClass((Class) ContentInfoDao.class);
        registerDaoClass(ReadCacheInfoDao.class);
        registerDaoClass((Class) FavoriteInfoDao.class);
        registerDaoClass(MediaInfoDao.class);
        registerDaoClass((Class) HistoryReadInfoDao.class);
    }
    
    public final DaoSession newSession() {
        // Defaults to IdentityScopeType.Session, so within one session, loading the same key twice
        // returns the same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public final DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
