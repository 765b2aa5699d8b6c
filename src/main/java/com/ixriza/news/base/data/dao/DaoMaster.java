package com.ixriza.news.base.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.a.a.d;

public final class DaoMaster extends org.greenrobot.a.b_2 {
    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.a.a.a_2 db, boolean ifNotExists) {
        // A new DAO needs a line here and one in the constructor below; otherwise its table or its
        // registration is absent.
        DataReportEventDao.createTable(db, ifNotExists);
        ContentInfoDao.createTable(db, ifNotExists);
        ReadCacheInfoDao.createTable(db, ifNotExists);
        FavoriteInfoDao.createTable(db, ifNotExists);
        MediaInfoDao.createTable(db, ifNotExists);
        HistoryReadInfoDao.createTable(db, ifNotExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.a.a.b_2 {
        
        public OpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public final void a(org.greenrobot.a.a.a_2 db) {
            // Passes false, so this fails if any of the tables already exists.
            DaoMaster.createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new d(db));
    }

    private DaoMaster(org.greenrobot.a.a.a_2 db) {
        super(db);
        
        // DaoSession looks up the config for each of these classes, so each class must be
        // registered here.
        a(DataReportEventDao.class);
        a(ContentInfoDao.class);
        a(ReadCacheInfoDao.class);
        a(FavoriteInfoDao.class);
        a(MediaInfoDao.class);
        a(HistoryReadInfoDao.class);
    }
    
    public final DaoSession newSession() {
        return new DaoSession(a, org.greenrobot.a.b.d.Session, c);
    }
    
}
