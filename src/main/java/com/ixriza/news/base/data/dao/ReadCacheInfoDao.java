package com.ixriza.news.base.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixriza.news.news.board.data.ReadCacheInfo;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "READ_CACHE_INFO".
*/
public class ReadCacheInfoDao extends org.greenrobot.greendao.AbstractDao<ReadCacheInfo, Long> {

    /**
     * Must match the table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "READ_CACHE_INFO";

    /**
     * Properties of entity ReadCacheInfo.
    */
    public static class Properties {
        /**
         * The first argument is the column position. Keep it in line with createTable and the
         * cursor indices below.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property contentSelfId = new Property(1, long.class, "contentSelfId", false, "CONTENT_SELF_ID");
        public final static Property contentType = new Property(2, String.class, "contentType", false, "CONTENT_TYPE");
    }

    public ReadCacheInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // "IF NOT EXISTS " keeps a repeated call from failing when the table already exists. There
        // is no index here, so any number of rows may share a contentSelfId.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"READ_CACHE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT_SELF_ID\" INTEGER NOT NULL ," + // 1: contentSelfId
                "\"CONTENT_TYPE\" TEXT);"); // 2: contentType
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db) {
        String sql = "DROP TABLE IF EXISTS \"READ_CACHE_INFO\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to a database statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadCacheInfo entity) {
        // This overload mirrors the SQLiteStatement one below; keep both in step.
        stmt.clearBindings();
 
        // A null id stays unbound, so AUTOINCREMENT assigns it on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getContentSelfId());
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(3, contentType);
        }
    }

    /** Binds the entity's values to an SQLite statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadCacheInfo entity) {
        // Needed because a null contentType is skipped. Without the clear, a reused statement
        // would keep an earlier value at position 3.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getContentSelfId());
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(3, contentType);
        }
    }

    /** Reads the primary key from the first column. */
    @Override
    public final Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Reads a whole entity from the cursor's current row. */
    @Override
    public final ReadCacheInfo readEntity(Cursor cursor, int offset) {
        // contentSelfId is NOT NULL, so it is read without a null check; id and contentType may be
        // null.
        ReadCacheInfo entity = new ReadCacheInfo(
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.getLong(1), // contentSelfId
            cursor.isNull(2) ? null : cursor.getString(2) // contentType
        );
        return entity;
    }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(ReadCacheInfo entity, long rowId) {
        // After this, the key check below returns true for the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public final Long getKey(ReadCacheInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Tells whether the entity has a key. */
    @Override    
    public final boolean hasKey(ReadCacheInfo entity) {
        // Throws NullPointerException for a null entity.
        return entity.getId() != null;
    }

    /** Reads the row's columns into an existing entity (refresh). */
    @Override
    protected final void readEntity(Cursor cursor, ReadCacheInfo entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setContentSelfId(cursor.getLong(offset + 1));
        entity.setContentType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
