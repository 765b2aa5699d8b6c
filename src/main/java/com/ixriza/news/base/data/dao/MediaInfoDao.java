/*
 * Maps MediaInfo entities to rows of the MEDIA_INFO table for greenDAO. The Properties order, the
 * CREATE TABLE column order, the 1-based bind indexes and the cursor indexes must all agree: table
 * column k is bound at index k+1 and read at column k. Inserts go through bindValues,
 * updateKeyAfterInsert writes the generated row id back, and reads go through readEntity. MEDIA_ID
 * carries a unique index, so the table holds at most one row per media id.
 */
package com.ixriza.news.base.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixriza.news.news.follow.data.MediaInfo;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "MEDIA_INFO".
*/
public class MediaInfoDao extends org.greenrobot.greendao.AbstractDao<MediaInfo, Long> {

    public static final String TABLENAME = "MEDIA_INFO";

    /**
     * Properties of entity MediaInfo.
    */
    public static class Properties {
        /**
         * pk is the only primary key and maps to SQLite's _id column; it is a boxed Long so that
         * null can mean the entity has not been stored yet.
         */
        public final static Property pk = new Property(0, Long.class, "pk", true, "_id");
        public final static Property mediaId = new Property(1, long.class, "mediaId", false, "MEDIA_ID");
        public final static Property icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property intro = new Property(4, String.class, "intro", false, "INTRO");
        public final static Property followTimeStame = new Property(5, long.class, "followTimeStame", false, "FOLLOW_TIME_STAME");
        public final static Property followedCount = new Property(6, int.class, "followedCount", false, "FOLLOWED_COUNT");
        public final static Property isFollowed = new Property(7, int.class, "isFollowed", false, "IS_FOLLOWED");
    }

    public MediaInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ICON, NAME and INTRO may be NULL, while the four numeric columns are NOT NULL because
        // the entity holds them as primitives. The unique index on MEDIA_ID makes a second row
        // with the same media id a constraint conflict.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pk
                "\"MEDIA_ID\" INTEGER NOT NULL ," + // 1: mediaId
                "\"ICON\" TEXT," + // 2: icon
                "\"NAME\" TEXT," + // 3: name
                "\"INTRO\" TEXT," + // 4: intro
                "\"FOLLOW_TIME_STAME\" INTEGER NOT NULL ," + // 5: followTimeStame
                "\"FOLLOWED_COUNT\" INTEGER NOT NULL ," + // 6: followedCount
                "\"IS_FOLLOWED\" INTEGER NOT NULL );"); // 7: isFollowed
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_MEDIA_INFO_MEDIA_ID ON MEDIA_INFO" +
                " (\"MEDIA_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db) {
        String sql = "DROP TABLE IF EXISTS \"MEDIA_INFO\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to a database statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaInfo entity) {
        // Bindings are cleared first because greenDAO reuses prepared statements; a null field
        // that is skipped below must leave its slot as SQL NULL rather than the previous entity's
        // value.
        stmt.clearBindings();
 
        Long pk = entity.getPk();
        // With no pk, the _id slot stays NULL, so SQLite assigns the next AUTOINCREMENT id on
        // insert.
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

    /** Binds the entity's values to an SQLite statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaInfo entity) {
        // Same bindings as the DatabaseStatement overload, for the Android statement type, so any
        // column change has to be made in both.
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
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Reads a whole entity from the cursor's current row. */
    @Override
    public final MediaInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor in column order; isNull checks
        // guard only pk and the text fields, because the other columns are NOT NULL in the schema.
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
    protected final Long updateKeyAfterInsert(MediaInfo entity, long rowId) {
        // Copies the row id from SQLite into pk so the entity can be updated or deleted by key
        // afterwards; the same value is returned to greenDAO for its identity scope.
        entity.setPk(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public final Long getKey(MediaInfo entity) {
        if(entity != null) {
            return entity.getPk();
        } else {
            return null;
        }
    }

    /** Tells whether the entity has a key. */
    @Override    
    public final boolean hasKey(MediaInfo entity) {
        return entity.getPk() != null;
    }

    /** Reads the row's columns into an existing entity (refresh). */
    @Override
    protected final void readEntity(Cursor cursor, MediaInfo entity, int offset) {
        // Refreshes an entity already in memory by adding offset to every column index, so the row
        // may start partway along the cursor; for example, offset 3 reads mediaId from column 4.
        entity.setPk(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setMediaId(cursor.getLong(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIntro(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFollowTimeStame(cursor.getLong(offset + 5));
        entity.setFollowedCount(cursor.getInt(offset + 6));
        entity.setIsFollowed(cursor.getInt(offset + 7));
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the inserted row id back through updateKeyAfterInsert
        // and refresh existing objects through the three-argument readEntity.
        return true;
    }

}
