/*
 * The first test lets the app store the News feed, then reads CONTENT_INFO back through a separate
 * DaoMaster on the same raw database. The second test builds a database by hand at schema version
 * 9. It then opens it with the app's DatabaseHelper and checks which data the upgrade keeps and
 * which it drops.
 */
package com.ixriza.news.base.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixriza.news.AppRunner;
import com.ixriza.news.base.data.dao.ContentInfoDao;
import com.ixriza.news.base.data.dao.DaoMaster;
import com.ixriza.news.main.MainActivity;
import com.ixriza.news.news.board.data.ContentInfo;
import com.ixriza.news.news.follow.data.MediaInfo;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** news.db through the real greenDAO: what the feed stores, and the schema upgrade rules. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void newsFeedIsStoredInOrderAndReadBack() {
        MainActivity main = AppRunner.startToMain();
        AppRunner.waitForText(main, "City council approves new park");
        // a session without identity scope reads the rows, not objects the app holds
        SQLiteDatabase raw = (SQLiteDatabase) DatabaseManager.getInstance().daoSession.getDatabase().getRawDatabase();
        // Selects board 0 rows in ascending Order: ten rows are expected, the first with content
        // id 1001.
        List<ContentInfo> rows = new DaoMaster(raw).newSession(IdentityScopeType.None).contentInfoDao.queryBuilder()
                .where(ContentInfoDao.Properties.BoardId.eq(0L)).orderAsc(ContentInfoDao.Properties.Order).list();
        assertEquals(10, rows.size());
        // parseContentStr runs before getArticleInfo is read, because the row from the DAO is read
        // straight from storage.
        rows.get(9).parseContentStr();
        assertEquals("Festival draws record crowds", rows.get(9).getArticleInfo().getTitle());
        assertEquals(1001, rows.get(0).getContentSelfId());
    }

    @Test
    public void upgradeFromVersion9KeepsFollowedMediaAndDropsTheFeedCache() {
        Context context = RuntimeEnvironment.getApplication();
        // The databases directory may not exist yet in a new test run, and openOrCreateDatabase
        // needs it.
        context.getDatabasePath("old.db").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("old.db"), null);
        // Starts from the current schema for every table, then replaces only MEDIA_INFO with its
        // older layout.
        DaoMaster.createAllTables(new org.greenrobot.greendao.database.StandardDatabase(old), false);
        // version 9's MEDIA_INFO had no FOLLOWED_COUNT
        old.execSQL("DROP TABLE MEDIA_INFO");
        old.execSQL("CREATE TABLE MEDIA_INFO (_id INTEGER PRIMARY KEY AUTOINCREMENT, MEDIA_ID INTEGER NOT NULL, ICON TEXT,"
                + " NAME TEXT, INTRO TEXT, FOLLOW_TIME_STAME INTEGER NOT NULL, IS_FOLLOWED INTEGER NOT NULL)");
        // One followed media row and one feed row, so the upgrade can be seen keeping the first
        // and emptying the second table.
        old.execSQL("INSERT INTO MEDIA_INFO (MEDIA_ID, NAME, FOLLOW_TIME_STAME, IS_FOLLOWED) VALUES (102, 'Sport Now', 5, 1)");
        // ORDER is quoted because it is an SQL keyword.
        old.execSQL("INSERT INTO CONTENT_INFO (\"ORDER\", IS_STICKY, BOARD_ID, CONTENT_SELF_ID, HAS_READ) VALUES (1, 0, 0, 1001, 0)");
        // Setting version 9 on the file makes the next open run the upgrade path.
        old.setVersion(9);
        old.close();

        // getWritableDb opens the file, and the version change from 9 is handled before it
        // returns.
        SQLiteDatabase upgraded = (SQLiteDatabase) new DatabaseHelper(context, "old.db").getWritableDb().getRawDatabase();
        List<MediaInfo> media = new DaoMaster(upgraded).newSession().mediaInfoDao.loadAll();
        assertEquals(1, media.size());
        assertEquals("Sport Now", media.get(0).getName());
        // The added follower count starts at 0 for the row that existed before.
        assertEquals(0, media.get(0).getFollowedCount());
        assertEquals(0, new DaoMaster(upgraded).newSession().contentInfoDao.count());
        // The file ends at schema version 11.
        assertEquals(11, upgraded.getVersion());
    }
}
