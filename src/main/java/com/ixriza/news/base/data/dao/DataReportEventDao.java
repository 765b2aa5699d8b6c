package com.ixriza.news.base.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixriza.news.baseapi.model.ApiRecord;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "DATA_REPORT_EVENT".
*/
public class DataReportEventDao extends org.greenrobot.greendao.AbstractDao {

    public static final String TABLENAME = "DATA_REPORT_EVENT";

    /**
     * Properties of entity ApiRecord.
     */
    public static class Properties {
        /**
         * Property names and columns (id/_id, type/TYPE, content/CONTENT) differ from the entity
         * fields recordId, key and value.
         */
        public final static Property RecordId = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Value = new Property(2, String.class, "content", false, "CONTENT");
    }


    public DataReportEventDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id is constrained. TYPE and CONTENT both accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DATA_REPORT_EVENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"CONTENT\" TEXT);"); // 2: content
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db) {
        String sql = "DROP TABLE IF EXISTS \"DATA_REPORT_EVENT\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to an Android statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object o) {
        ApiRecord entity = (ApiRecord) o;
        // Nulls stay unbound and become SQL NULL. Clearing keeps an earlier record's values from
        // carrying over.
        stmt.clearBindings();
 
        Long id = entity.recordId;
        // A null recordId lets AUTOINCREMENT pick the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.key;
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String content = entity.value;
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    /** Binds the entity's values to a database statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Object o) {
        // Must bind the same indexes as the Android statement variant above.
        ApiRecord entity = (ApiRecord) o;
        stmt.clearBindings();
 
        Long id = entity.recordId;
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.key;
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String content = entity.value;
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    /** Reads the primary key from the cursor. */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Object updateKeyAfterInsert(Object o, long rowId) {
        ApiRecord entity = (ApiRecord) o;
        // recordId is set directly, so the caller's record holds its key after insert.
        entity.recordId = rowId;
        return rowId;
    }
    
    /** Reads an entity from the cursor. */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        // Any column may be NULL, so each read is null-checked.
        ApiRecord entity = new ApiRecord( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.isNull(1) ? null : cursor.getString(1), // type
            cursor.isNull(2) ? null : cursor.getString(2) // content
        );
        return entity;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public final Object getKey(Object o) {
        ApiRecord entity = (ApiRecord) o;
        return entity != null ? entity.recordId : null;
    }

    /** Whether the entity has a key. */
    @Override
    public final boolean hasKey(Object o) {
        // A null record throws NullPointerException here, whereas getKey(Object) returns null.
        return ((ApiRecord) o).recordId != null;
    }

    /** Reads the row's columns into an existing entity (refresh). */
    @Override
    protected final void readEntity(Cursor cursor, Object o, int offset) {
        ApiRecord entity = (ApiRecord) o;
        entity.recordId = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.key = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.value = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
