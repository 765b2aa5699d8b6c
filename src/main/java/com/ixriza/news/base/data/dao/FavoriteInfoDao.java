/*
 * Persists FavoriteInfo objects in the FAVORITE_INFO table through greenDAO's AbstractDao.
 * Properties gives the column positions, and createTable and dropTable manage the schema. Both
 * bindValues overloads fill statement slots 1 to 6, and the readEntity methods rebuild an entity
 * from those six columns. On insert, the new row id is copied back into the entity, which lets
 * later updates and deletes address the row.
 */
package com.ixriza.news.base.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixriza.news.news.content.favorite.FavoriteInfo;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "FAVORITE_INFO".
*/
public class FavoriteInfoDao extends org.greenrobot.greendao.AbstractDao {

    /**
     * DatabaseHelper drops this table when upgrading from any version before 10, so favorites do
     * not survive that upgrade.
     */
    public static final String TABLENAME = "FAVORITE_INFO";

    /**
     * Properties of entity FavoriteInfo.
     */
    public static class Properties {
        /**
         * Positions 0 to 5 match the cursor columns; add one to get the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property ContentStr = new Property(2, String.class, "contentStr", false, "CONTENT_STR");
        /**
         * This is a primitive long, so CONTENT_SELF_ID is NOT NULL and is always bound.
         */
        public final static Property ContentSelfId = new Property(3, long.class, "contentSelfId", false, "CONTENT_SELF_ID");
        public final static Property Style = new Property(4, String.class, "style", false, "STYLE");
        public final static Property ViewType = new Property(5, String.class, "viewType", false, "VIEW_TYPE");
    }


    public FavoriteInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With true, the statement begins CREATE TABLE IF NOT EXISTS "FAVORITE_INFO" (. Otherwise
        // it begins CREATE TABLE "FAVORITE_INFO" (, which throws if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"CONTENT_STR\" TEXT," + // 2: contentStr
                "\"CONTENT_SELF_ID\" INTEGER NOT NULL ," + // 3: contentSelfId
                "\"STYLE\" TEXT," + // 4: style
                "\"VIEW_TYPE\" TEXT);"); // 5: viewType
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db) {
        String sql = "DROP TABLE IF EXISTS \"FAVORITE_INFO\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to an Android statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object o) {
        FavoriteInfo entity = (FavoriteInfo) o;
        // Clears old bindings because null strings are skipped rather than bound, and an unbound
        // slot must read as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, slot 1 stays NULL and AUTOINCREMENT picks the key.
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
        // Always bound, since a primitive cannot be null.
        stmt.bindLong(4, entity.getContentSelfId());
 
        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(5, style);
        }
 
        String viewType = entity.getViewType();
        if (viewType != null) {
            stmt.bindString(6, viewType);
        }
    }

    /** Binds the entity's values to a database statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Object o) {
        FavoriteInfo entity = (FavoriteInfo) o;
        // Mirrors the SQLiteStatement overload for greenDAO's statement wrapper. Keep both in step
        // when columns change.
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
    }

    /** Reads the primary key from the cursor. */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        // Returns null, not 0, when _id is NULL.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Object updateKeyAfterInsert(Object o, long rowId) {
        FavoriteInfo entity = (FavoriteInfo) o;
        entity.setId(rowId);
        // The return value is the same row id, boxed to Long.
        return rowId;
    }
    
    /** Reads an entity from the cursor. */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        // Uses absolute columns 0 to 5 in createTable order, and a NULL text column becomes null.
        FavoriteInfo entity = new FavoriteInfo( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // type
            cursor.isNull(2) ? null : cursor.getString(2), // contentStr
            cursor.getLong(3), // contentSelfId
            cursor.isNull(4) ? null : cursor.getString(4), // style
            cursor.isNull(5) ? null : cursor.getString(5) // viewType
        );
        return entity;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public final Object getKey(Object o) {
        FavoriteInfo entity = (FavoriteInfo) o;
        // Gives null for a null entity as well as for one without an id.
        return entity != null ? entity.getId() : null;
    }

    /** Whether the entity has a key. */
    @Override
    public final boolean hasKey(Object o) {
        // Casts and dereferences directly, so a null argument throws NullPointerException instead
        // of returning false.
        return ((FavoriteInfo) o).getId() != null;
    }

    /** Reads the row's columns into an existing entity (refresh). */
    @Override
    protected final void readEntity(Cursor cursor, Object o, int offset) {
        FavoriteInfo entity = (FavoriteInfo) o;
        // Refreshing overwrites every field, including id, from the columns starting at offset.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContentStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // contentSelfId is read with getLong directly because the column cannot hold NULL.
        entity.setContentSelfId(cursor.getLong(offset + 3));
        entity.setStyle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setViewType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base DAO write keys and refreshed values into existing FavoriteInfo
        // objects.
        return true;
    }

}
