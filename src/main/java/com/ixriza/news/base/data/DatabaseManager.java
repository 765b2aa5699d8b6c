/*
 * Holds the app-wide DaoSession over news.db, created lazily and only once through double-checked
 * locking in getInstance().
 */
package com.ixriza.news.base.data;

import android.database.sqlite.SQLiteDatabase;

import com.ixriza.news.NewsApplication;
import com.ixriza.news.base.data.dao.DaoMaster;
import com.ixriza.news.base.data.dao.DaoSession;

public class DatabaseManager {
    /**
     * volatile makes the fully constructed instance visible to threads that skip the synchronized
     * block.
     */
    private static volatile DatabaseManager instance = null;

    public DaoSession daoSession;

    public static DatabaseManager getInstance() {
        if(instance == null) {
            synchronized(DatabaseManager.class) {
                if(instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    private DatabaseManager() {
        DaoMaster.OpenHelper helper = new DatabaseHelper(NewsApplication.getInstance(), "news.db");
        // Opening the writable database runs DatabaseHelper's create or upgrade before the session
        // exists.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        daoSession = mDaoMaster.newSession();
    }
}
