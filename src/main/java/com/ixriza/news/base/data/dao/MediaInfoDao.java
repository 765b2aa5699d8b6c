package com.ixriza.news.base.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixriza.news.news.follow.data.MediaInfo;

import org.greenrobot.a.a.c_2;
import org.greenrobot.a.f;

/** 
 * DAO for table "MEDIA_INFO".
*/
public class MediaInfoDao extends org.greenrobot.a.a_2<MediaInfo, Long> {

    /**
     * Must match the table name written into createTable, dropTable and the index statement.
     */
    public static final String TABLENAME = "MEDIA_INFO";

    /**
     * Properties of entity MediaInfo.
    */
    public static class Properties {
        /**
         * The first argument is the column position. It must agree with the column order in
         * createTable and with the cursor indices in the read methods below.
         */
        public final static f pk = new f(0, Long.class, "pk", true, "_id");
        public final static f mediaId = new f(1, long.class, "mediaId", false, "MEDIA_ID");
        public final static f icon = new f(2, String.class, "icon", false, "ICON");
        public final static f name = new f(3, String.class, "name", false, "NAME");
        public final static f intro = new f(4, String.class, "intro", false, "INTRO");
        public final static f followTimeStame = new f(5, long.class, "followTimeStame", false, "FOLLOW_TIME_STAME");
        public final static f followedCount = new f(6, int.class, "followedCount", false, "FOLLOWED_COUNT");
        public final static f isFollowed = new f(7, int.class, "isFollowed", false, "IS_FOLLOWED");
    }

    public MediaInfoDao(org.greenrobot.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.a.a.a_2 db, boolean ifNotExists) {
        // When ifNotExists is true, both the table and its unique index are created only if
        // absent, so the call can be repeated.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MEDIA_ID carries a unique index, so no two rows share a mediaId. An insert that repeats
        // one violates the index.
        db.a("CREATE TABLE " + constraint + "\"MEDIA_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pk
                "\"MEDIA_ID\" INTEGER NOT NULL ," + // 1: mediaId
                "\"ICON\" TEXT," + // 2: icon
                "\"NAME\" TEXT," + // 3: name
                "\"INTRO\" TEXT," + // 4: intro
                "\"FOLLOW_TIME_STAME\" INTEGER NOT NULL ," + // 5: followTimeStame
                "\"FOLLOWED_COUNT\" INTEGER NOT NULL ," + // 6: followedCount
                "\"IS_FOLLOWED\" INTEGER NOT NULL );"); // 7: isFollowed
        // Add Indexes
        db.a("CREATE UNIQUE INDEX " + constraint + "IDX_MEDIA_INFO_MEDIA_ID ON MEDIA_INFO" +
                " (\"MEDIA_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.a.a.a_2 db) {
        String sql = "DROP TABLE IF EXISTS \"MEDIA_INFO\"";
        db.a(sql);
    }

    /** Binds the entity's values to a database statement. */
    @Override
    protected final void a(c_2 stmt, MediaInfo entity) {
        // This overload mirrors the SQLiteStatement one below; keep the two in step.
        stmt.c();
 
        // A null pk stays unbound, so AUTOINCREMENT assigns the key on insert.
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.a(1, pk);
        }
        // Primitive fields are always bound, matching their NOT NULL columns.
        stmt.a(2, entity.getMediaId());
 
        // Bind positions are 1-based: the column position plus one. For example, ICON is column 2
        // and binds at 3.
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.a(3, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.a(4, name);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.a(5, intro);
        }
        stmt.a(6, entity.getFollowTimeStame());
        stmt.a(7, entity.getFollowedCount());
        stmt.a(8, entity.getIsFollowed());
    }

    /** Binds the entity's values to an SQLite statement. */
    @Override
    protected final void a(SQLiteStatement stmt, MediaInfo entity) {
        // The clear matters if the statement is reused. A null icon, name or intro is skipped, and
        // without the clear it would keep the previous entity's value.
        stmt.clearBindings();
 
        Long pk = entity.getPk();
        if (pk != null) {
            stmt.bindLong(1, pk);
        }
        stmt.bindLong(2, entity.getMediaId());
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(5, intro);
        }
        stmt.bindLong(6, entity.getFollowTimeStame());
        stmt.bindLong(7, entity.getFollowedCount());
        stmt.bindLong(8, entity.getIsFollowed());
    }

    /** Reads the primary key from the first column. */
    @Override
    public final Long a(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Reads a whole entity from the cursor's current row. */
    @Override
    public final MediaInfo b(Cursor cursor) {
        // Indices here are 0-based column positions, one less than the bind positions. Only the
        // nullable columns get an isNull check.
        MediaInfo entity = new MediaInfo(
            cursor.isNull(0) ? null : cursor.getLong(0), // pk
            cursor.getLong(1), // mediaId
            cursor.isNull(2) ? null : cursor.getString(2), // icon
            cursor.isNull(3) ? null : cursor.getString(3), // name
            cursor.isNull(4) ? null : cursor.getString(4), // intro
            cursor.getLong(5), // followTimeStame
            cursor.getInt(6), // followedCount
            cursor.getInt(7) // isFollowed
        );
        return entity;
    }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Long a(MediaInfo entity, long rowId) {
        // After this runs, the key check below returns true for the entity.
        entity.setPk(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public final Long b(MediaInfo entity) {
        if(entity != null) {
            return entity.getPk();
        } else {
            return null;
        }
    }

    /** Tells whether the entity has a key. */
    @Override    
    public final boolean a(MediaInfo entity) {
        // Throws NullPointerException for a null entity, unlike the method above.
        return entity.getPk() != null;
    }
    
}
