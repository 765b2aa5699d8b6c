/*
 * Upgrades the greenDAO schema according to the old version. Databases older than 2 lose every
 * table and get a fresh schema. Later ones drop or alter only what changed and then recreate
 * whatever is missing.
 */
package com.ixriza.news.base.data;

import android.content.Context;

import com.ixriza.news.base.data.dao.ContentInfoDao;
import com.ixriza.news.base.data.dao.DaoMaster;
import com.ixriza.news.base.data.dao.DataReportEventDao;
import com.ixriza.news.base.data.dao.FavoriteInfoDao;
import com.ixriza.news.base.data.dao.HistoryReadInfoDao;
import com.ixriza.news.base.data.dao.MediaInfoDao;
import com.ixriza.news.base.data.dao.ReadCacheInfoDao;

public final class DatabaseHelper extends DaoMaster.OpenHelper {
    public DatabaseHelper(Context context, String name) {
        super(context, name);
    }

    // Database upgrade from oldVersion
    @Override
    public final void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
        try {
            if (oldVersion < 2) {
                //老版本升级到新版本 会将原有的数据表进行删除
                DataReportEventDao.dropTable(db);
                ContentInfoDao.dropTable(db);
                ReadCacheInfoDao.dropTable(db);
                FavoriteInfoDao.dropTable(db);
                MediaInfoDao.dropTable(db);
                HistoryReadInfoDao.dropTable(db);
                // Recreates the tables with the ifNotExists switch set to false, which works only
                // because every table was just dropped. The return skips the final create below.
                DaoMaster.createAllTables(db, false);
                return;
            } else {
//                新老数据库升级
                if (oldVersion < 10) {
                    // Both tables come back empty from the create at the end.
                    db.execSQL("DROP TABLE IF EXISTS CONTENT_INFO");
                    db.execSQL("DROP TABLE IF EXISTS FAVORITE_INFO");
                }
                // These checks are cumulative, not else-if: an old version of 5 runs the drops
                // above and then this ALTER.
                if (oldVersion < 11) {
                    db.execSQL("ALTER TABLE \"MEDIA_INFO\" ADD COLUMN \"FOLLOWED_COUNT\" INTEGER");
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the create below still runs.
            e.printStackTrace();
        }

        // IF NOT EXISTS rebuilds only the tables dropped above and leaves the rest, with their
        // rows, untouched.
        DaoMaster.createAllTables(db, true);
    }

}
