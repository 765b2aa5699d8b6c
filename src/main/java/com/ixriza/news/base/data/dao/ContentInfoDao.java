/*
 * Maps ContentInfo objects to rows of the CONTENT_INFO table for greenDAO's AbstractDao.
 * Properties fixes each field's column position, and createTable and dropTable manage the schema.
 * The two bindValues methods write an entity into a statement by 1-based index, and the readEntity
 * methods build or refill an entity from a cursor in the same column order. After an insert, the
 * generated row id is written back through updateKeyAfterInsert. Column order must agree across
 * createTable, Properties, binding and reading, or values land in the wrong fields.
 */
package com.ixriza.news.base.data.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ixriza.news.news.board.data.ContentInfo;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "CONTENT_INFO".
*/
public class ContentInfoDao extends org.greenrobot.greendao.AbstractDao {

    /**
     * Matches the literal table name used in createTable, dropTable and DatabaseHelper's raw DROP
     * statement, so changing one means changing all of them.
     */
    public static final String TABLENAME = "CONTENT_INFO";

    /**
     * Properties of entity ContentInfo.
     */
    public static class Properties {
        /**
         * The first argument is the column position, one less than the bind index. Id is the only
         * primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * ORDER is an SQL keyword, which is why createTable quotes every column name.
         */
        public final static Property Order = new Property(1, long.class, "order", false, "ORDER");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property ContentStr = new Property(3, String.class, "contentStr", false, "CONTENT_STR");
        public final static Property ContentSet = new Property(4, String.class, "contentSet", false, "CONTENT_SET");
        public final static Property Style = new Property(5, String.class, "style", false, "STYLE");
        public final static Property ViewType = new Property(6, String.class, "viewType", false, "VIEW_TYPE");
        /**
         * This is a primitive int, so the column is NOT NULL and reading never yields null.
         */
        public final static Property IsSticky = new Property(7, int.class, "isSticky", false, "IS_STICKY");
        public final static Property BoardId = new Property(8, long.class, "boardId", false, "BOARD_ID");
        public final static Property ContentSelfId = new Property(9, long.class, "contentSelfId", false, "CONTENT_SELF_ID");
        public final static Property GroupId = new Property(10, String.class, "groupId", false, "GROUP_ID");
        /**
         * Stored in an INTEGER column holding 1 or 0.
         */
        public final static Property HasRead = new Property(11, boolean.class, "hasRead", false, "HAS_READ");
    }


    public ContentInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed. true gives CREATE TABLE IF NOT EXISTS
        // "CONTENT_INFO", while false gives a plain CREATE TABLE that fails if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL INTEGER columns and String fields become nullable TEXT.
        // _id uses AUTOINCREMENT, so a null id gets a new row id.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ORDER\" INTEGER NOT NULL ," + // 1: order
                "\"TYPE\" TEXT," + // 2: type
                "\"CONTENT_STR\" TEXT," + // 3: contentStr
                "\"CONTENT_SET\" TEXT," + // 4: contentSet
                "\"STYLE\" TEXT," + // 5: style
                "\"VIEW_TYPE\" TEXT," + // 6: viewType
                "\"IS_STICKY\" INTEGER NOT NULL ," + // 7: isSticky
                "\"BOARD_ID\" INTEGER NOT NULL ," + // 8: boardId
                "\"CONTENT_SELF_ID\" INTEGER NOT NULL ," + // 9: contentSelfId
                "\"GROUP_ID\" TEXT," + // 10: groupId
                "\"HAS_READ\" INTEGER NOT NULL );"); // 11: hasRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db) {
        String sql = "DROP TABLE IF EXISTS \"CONTENT_INFO\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to an Android statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object o) {
        ContentInfo entity = (ContentInfo) o;
        // Clearing first matters because null fields are skipped below. Without it, a reused
        // statement would keep the previous entity's value in those slots instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which lets SQLite assign the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrder());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String contentStr = entity.getContentStr();
        if (contentStr != null) {
            stmt.bindString(4, contentStr);
        }
 
        String contentSet = entity.getContentSet();
        if (contentSet != null) {
            stmt.bindString(5, contentSet);
        }
 
        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(6, style);
        }
 
        String viewType = entity.getViewType();
        if (viewType != null) {
            stmt.bindString(7, viewType);
        }
        // isSticky is an int and is widened to long for binding.
        stmt.bindLong(8, entity.getIsSticky());
        stmt.bindLong(9, entity.getBoardId());
        stmt.bindLong(10, entity.getContentSelfId());
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(11, groupId);
        }
        // Bound as 1 or 0, and read back by readEntity(Cursor) as nonzero meaning true.
        stmt.bindLong(12, entity.getHasRead() ? 1L: 0L);
    }

    /** Binds the entity's values to a database statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Object o) {
        // Applies the same bindings for greenDAO's DatabaseStatement wrapper. A column change has
        // to be made in both bindValues methods.
        ContentInfo entity = (ContentInfo) o;
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOrder());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String contentStr = entity.getContentStr();
        if (contentStr != null) {
            stmt.bindString(4, contentStr);
        }
 
        String contentSet = entity.getContentSet();
        if (contentSet != null) {
            stmt.bindString(5, contentSet);
        }
 
        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(6, style);
        }
 
        String viewType = entity.getViewType();
        if (viewType != null) {
            stmt.bindString(7, viewType);
        }
        stmt.bindLong(8, entity.getIsSticky());
        stmt.bindLong(9, entity.getBoardId());
        stmt.bindLong(10, entity.getContentSelfId());
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(11, groupId);
        }
        // hasRead uses the same 1 or 0 encoding as the Android-statement variant.
        stmt.bindLong(12, entity.getHasRead() ? 1L: 0L);
    }

    /** Reads the primary key from the cursor. */
    @Override
    public final Object readKey(Cursor cursor, int offset) {
        // Checking isNull first keeps a NULL _id distinct from 0.
        return cursor.isNull(0) ? null : cursor.getLong(0);
    }    

    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Object updateKeyAfterInsert(Object o, long rowId) {
        ContentInfo entity = (ContentInfo) o;
        // The row id returned by the insert becomes the entity's id, so a later update or delete
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Reads an entity from the cursor. */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        // Builds a new entity from fixed column positions 0 to 11, in the order createTable
        // declares them.
        ContentInfo entity = new ContentInfo( //
            cursor.isNull(0) ? null : cursor.getLong(0), // id
            cursor.getLong(1), // order
            cursor.isNull(2) ? null : cursor.getString(2), // type
            cursor.isNull(3) ? null : cursor.getString(3), // contentStr
            cursor.isNull(4) ? null : cursor.getString(4), // contentSet
            cursor.isNull(5) ? null : cursor.getString(5), // style
            cursor.isNull(6) ? null : cursor.getString(6), // viewType
            cursor.getInt(7), // isSticky
            cursor.getLong(8), // boardId
            cursor.getLong(9), // contentSelfId
            cursor.isNull(10) ? null : cursor.getString(10), // groupId
            cursor.getShort(11) != 0 // hasRead
        );
        return entity;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public final Object getKey(Object o) {
        ContentInfo entity = (ContentInfo) o;
        // Returns null when either the entity or its id is null.
        return entity != null ? entity.getId() : null;
    }

    /** Whether the entity has a key. */
    @Override
    public final boolean hasKey(Object o) {
        // Unlike getKey(Object), a null entity here throws NullPointerException.
        return ((ContentInfo) o).getId() != null;
    }

    /** Reads the row's columns into an existing entity (refresh). */
    @Override
    protected final void readEntity(Cursor cursor, Object o, int offset) {
        ContentInfo entity = (ContentInfo) o;
        // Refresh reads from offset onward, so the same row layout works when the columns start
        // later in the cursor.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setOrder(cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContentSet(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStyle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setViewType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsSticky(cursor.getInt(offset + 7));
        entity.setBoardId(cursor.getLong(offset + 8));
        entity.setContentSelfId(cursor.getLong(offset + 9));
        entity.setGroupId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Any nonzero value reads as true: a stored 1 gives true and 0 gives false.
        entity.setHasRead(cursor.getShort(offset + 11) != 0);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that these entities may be changed in place, as
        // updateKeyAfterInsert and the refresh readEntity do.
        return true;
    }

}
