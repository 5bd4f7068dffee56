/*
 * Maps Media objects to rows of the MEDIA table for greenDAO. The static methods create and drop
 * the table, and the instance methods convert between a Media and an SQLite statement or cursor.
 * Column position ties them together: property ordinal n is read at cursor offset + n and bound at
 * index n + 1. So createTable, Properties, bindValues and both readEntity methods must list the
 * eight columns in the same order. The numeric id is the key and is filled in from SQLite's row id
 * after an insert.
 */
package com.valvilin.ucard.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvilin.ucard.bean.Media;
import com.valvilin.ucard.database.UcardDaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table MEDIA.
*/
public class MediaDao extends AbstractDao<Media, Long> {

    public static final String TABLENAME = "MEDIA";

/** 
 * Properties of entity Media.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public static class Properties {
    /**
     * Each Property gives ordinal, Java type, field name, key flag and column name; only Id is the
     * key, and it maps to column _id.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
    public final static Property Tid = new Property(2, String.class, "tid", false, "TID");
    public final static Property Qid = new Property(3, String.class, "qid", false, "QID");
    public final static Property OrderId = new Property(4, String.class, "orderId", false, "ORDER_ID");
    public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
    public final static Property Path = new Property(6, String.class, "path", false, "PATH");
    public final static Property Scene = new Property(7, String.class, "scene", false, "SCENE");
};


    public MediaDao(DaoConfig config, UcardDaoSession s) {
        super(config, s);
    }
    
    @SuppressWarnings("hiding")
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty unless ifNotExists is set, so by default creating a table that already exists
        // makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with a NULL id gets a new row id
        // from SQLite that is never reused.
        db.execSQL("CREATE TABLE " + constraint + "'MEDIA' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'TID' TEXT," + // 2: tid
                "'QID' TEXT," + // 3: qid
                "'ORDER_ID' TEXT," + // 4: orderId
                "'TYPE' TEXT," + // 5: type
                "'PATH' TEXT," + // 6: path
                "'SCENE' TEXT);"); // 7: scene
    }

    /** Drops the underlying database table. */
    @SuppressWarnings("hiding")
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Same switch as in createTable: without IF EXISTS, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MEDIA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Media entity) {
        // Bindings are cleared first because null fields are skipped below; otherwise a reused
        // statement would keep the previous entity's value at that index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves index 1 unbound (NULL), which lets the AUTOINCREMENT column assign the
        // id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(3, tid);
        }
 
        String qid = entity.getQid();
        if (qid != null) {
            stmt.bindString(4, qid);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            stmt.bindString(5, orderId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(7, path);
        }
 
        String scene = entity.getScene();
        if (scene != null) {
            stmt.bindString(8, scene);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; the id sits at offset + 0, and
        // NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Media readEntity(Cursor cursor, int offset) {
        // Builds a new Media through its eight-argument constructor in column order, turning each
        // SQL NULL into a Java null.
        Media entity = new Media( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // tid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // qid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // orderId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // path
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // scene
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Media entity, int offset) {
        // Fills an existing Media in place instead of creating one, using the same column offsets
        // as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScene(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Media entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so getId() returns the stored key
        // after insert; for example, the first insert into an empty table gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Media entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
