/*
 * Stores HistoryReadInfo objects in the HISTORY_READ_INFO table via greenDAO's AbstractDao. The
 * table has the favorite table's six columns plus a trailing READ_TIME. Properties, createTable,
 * the two bindValues overloads and both readEntity methods all rely on one column order, with _id
 * first and READ_TIME seventh, so reordering in one place must be repeated in all of them. Inserts
 * leave the id to SQLite and then copy the assigned row id back into the entity.
 */
package com.ixriza.news.base.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixriza.news.settings.history.data.HistoryReadInfo;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "HISTORY_READ_INFO".
*/
public class HistoryReadInfoDao extends org.greenrobot.greendao.AbstractDao {

    /**
     * This table is dropped, along with every other table, only when DatabaseHelper upgrades from
     * a version before 2.
     */
    public static final String TABLENAME = "HISTORY_READ_INFO";

    /**
     * Properties of entity HistoryReadInfo.
     */
    public static class Properties {
        /**
         * Column positions run 0 to 6, and bind indices run one higher, 1 to 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property ContentStr = new Property(2, String.class, "contentStr", false, "CONTENT_STR");
        public final static Property ContentSelfId = new Property(3, long.class, "contentSelfId", false, "CONTENT_SELF_ID");
        public final static Property Style = new Property(4, String.class, "style", false, "STYLE");
        public final static Property ViewType = new Property(5, String.class, "viewType", false, "VIEW_TYPE");
        /**
         * readTime is a primitive long, so READ_TIME is NOT NULL and is always bound and read.
         */
        public final static Property ReadTime = new Property(6, long.class, "readTime", false, "READ_TIME");
    }


    public HistoryReadInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // true yields CREATE TABLE IF NOT EXISTS "HISTORY_READ_INFO" (, as DatabaseHelper uses
        // after an upgrade; false yields a plain CREATE TABLE.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // READ_TIME comes last, so it is bind index 7 and cursor column 6.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_READ_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"CONTENT_STR\" TEXT," + // 2: contentStr
                "\"CONTENT_SELF_ID\" INTEGER NOT NULL ," + // 3: contentSelfId
                "\"STYLE\" TEXT," + // 4: style
                "\"VIEW_TYPE\" TEXT," + // 5: viewType
                "\"READ_TIME\" INTEGER NOT NULL );"); // 6: readTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db) {
        String sql = "DROP TABLE IF EXISTS \"HISTORY_READ_INFO\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to an Android statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object o) {
        HistoryReadInfo entity = (HistoryReadInfo) o;
        // clearBindings comes first so that skipped null fields bind as NULL rather than as the
        // last entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bound only when present; a missing id lets AUTOINCREMENT assign one.
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String contentStr = entity.getContentStr();
        if (contentStr != null) {
            stmt.bindString(3, contentStr);
        }
        stmt.bindLong(4, entity.getContentSelfId());
 
        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(5, style);
        }
 
        String viewType = entity.getViewType();
        if (viewType != null) {
            stmt.bindString(6, viewType);
        }
        // The read time is bound unconditionally as a long.
        stmt.bindLong(7, entity.getReadTime());
    }

    /** Binds the entity's values to a database statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Object o) {
        HistoryReadInfo entity = (HistoryReadInfo) o;
        // Uses the same slots as the SQLiteStatement overload, for greenDAO's DatabaseStatement.
        // Both overloads need the same change when a column is added.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String contentStr = entity.getContentStr();
        if (contentStr != null) {
            stmt.bindString(3, contentStr);
        }
        stmt.bindLong(4, entity.getContentSelfId());
 
        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(5, style);
        }
 
        String viewType = entity.getViewType();
        if (viewType != null) {
            stmt.bindString(6, viewType);
        }
        // Slot 7, matching READ_TIME's position after VIEW_TYPE.
        stmt.bindLong(7, entity.getReadTime());
    }

    /** Reads the primary key from the cursor. */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        // Yields null for a NULL _id instead of 0.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Object updateKeyAfterInsert(Object o, long rowId) {
        HistoryReadInfo entity = (HistoryReadInfo) o;
        // The AUTOINCREMENT row id becomes the entity's id, so the object now refers to its stored
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Reads an entity from the cursor. */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow createTable's column order, with NULL text columns read as
        // null.
        HistoryReadInfo entity = new HistoryReadInfo( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // type
            cursor.isNull(2) ? null : cursor.getString(2), // contentStr
            cursor.getLong(3), // contentSelfId
            cursor.isNull(4) ? null : cursor.getString(4), // style
            cursor.isNull(5) ? null : cursor.getString(5), // viewType
            cursor.getLong(6) // readTime
        );
        return entity;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public final Object getKey(Object o) {
        HistoryReadInfo entity = (HistoryReadInfo) o;
        // A null entity gives null instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    /** Whether the entity has a key. */
    @Override
    public final boolean hasKey(Object o) {
        // Passing null throws NullPointerException, unlike getKey(Object).
        return ((HistoryReadInfo) o).getId() != null;
    }

    /** Reads the row's columns into an existing entity (refresh). */
    @Override
    protected final void readEntity(Cursor cursor, Object o, int offset) {
        HistoryReadInfo entity = (HistoryReadInfo) o;
        // Unlike the constructing readEntity, this one reads relative to offset: with offset 2,
        // _id comes from column 2 and READ_TIME from column 8.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContentStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentSelfId(cursor.getLong(offset + 3));
        entity.setStyle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setViewType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // READ_TIME is read with getLong and no null check, because the column is NOT NULL.
        entity.setReadTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True marks HistoryReadInfo as mutable for the base DAO, which writes ids and refreshed
        // fields into it.
        return true;
    }

}
