package com.ixriza.news.base.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixriza.news.news.board.data.ReadCacheInfo;

import org.greenrobot.a.a.c_2;
import org.greenrobot.a.f;

/** 
 * DAO for table "READ_CACHE_INFO".
*/
public class ReadCacheInfoDao extends org.greenrobot.a.a_2<ReadCacheInfo, Long> {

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
        public final static f id = new f(0, Long.class, "id", true, "_id");
        public final static f contentSelfId = new f(1, long.class, "contentSelfId", false, "CONTENT_SELF_ID");
        public final static f contentType = new f(2, String.class, "contentType", false, "CONTENT_TYPE");
    }

    public ReadCacheInfoDao(org.greenrobot.a.c.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.a.a.a_2 db, boolean ifNotExists) {
        // "IF NOT EXISTS " keeps a repeated call from failing when the table already exists. There
        // is no index here, so any number of rows may share a contentSelfId.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"READ_CACHE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT_SELF_ID\" INTEGER NOT NULL ," + // 1: contentSelfId
                "\"CONTENT_TYPE\" TEXT);"); // 2: contentType
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.a.a.a_2 db) {
        String sql = "DROP TABLE IF EXISTS \"READ_CACHE_INFO\"";
        db.a(sql);
    }

    /** Binds the entity's values to a database statement. */
    @Override
    protected final void a(c_2 stmt, ReadCacheInfo entity) {
        // This overload mirrors the SQLiteStatement one below; keep both in step.
        stmt.c();
 
        // A null id stays unbound, so AUTOINCREMENT assigns it on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.getContentSelfId());
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.a(3, contentType);
        }
    }

    /** Binds the entity's values to an SQLite statement. */
    @Override
    protected final void a(SQLiteStatement stmt, ReadCacheInfo entity) {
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
    public final Long a(Cursor cursor) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Reads a whole entity from the cursor's current row. */
    @Override
    public final ReadCacheInfo b(Cursor cursor) {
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
    protected final Long a(ReadCacheInfo entity, long rowId) {
        // After this, the key check below returns true for the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public final Long b(ReadCacheInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Tells whether the entity has a key. */
    @Override    
    public final boolean a(ReadCacheInfo entity) {
        // Throws NullPointerException for a null entity.
        return entity.getId() != null;
    }
    
}
