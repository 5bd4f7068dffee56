/*
 * Maps Company objects to rows of the local SQLite table COMPANY, keyed by the text column BID,
 * for greenDAO's AbstractDao. On a save the base class calls bindValues to fill its statement from
 * the entity's getters. On a query it calls readKey and one of the two readEntity methods to build
 * or refill entities from a cursor. Properties, the column list in createTable, the bind indices
 * and the cursor offsets all follow one column order, 0 to 12, so a column added or moved must
 * change in all four places.
 */
package com.valvilin.ucard.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.database.UcardDaoSession;

import java.sql.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table COMPANY.
*/
public class CompanyDao extends AbstractDao<Company, String> {

    /**
     * The same name is spelled out inside the SQL of createTable and dropTable, so a rename has to
     * change those strings as well.
     */
    public static final String TABLENAME = "COMPANY";

    /**
     * Properties of entity Company.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position: bindValues binds it at position plus one,
         * and the read methods read it at offset plus position. The true marks bid as the primary
         * key, stored as BID.
         */
        public final static Property Bid = new Property(0, String.class, "bid", true, "BID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property NameEn = new Property(2, String.class, "nameEn", false, "NAME_EN");
        public final static Property Count = new Property(3, String.class, "count", false, "COUNT");
        public final static Property Logo = new Property(4, String.class, "logo", false, "LOGO");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public final static Property WebSite = new Property(6, String.class, "webSite", false, "WEB_SITE");
        /**
         * Double rather than double lets a missing coordinate stay null; both coordinates are
         * stored as REAL.
         */
        public final static Property Latitude = new Property(7, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(8, Double.class, "longitude", false, "LONGITUDE");
        public final static Property NameNear = new Property(9, String.class, "nameNear", false, "NAME_NEAR");
        public final static Property FuckBid = new Property(10, String.class, "fuckBid", false, "FUCK_BID");
        public final static Property Type = new Property(11, Integer.class, "type", false, "TYPE");
        /**
         * A java.sql.Date, kept in an INTEGER column as milliseconds since the epoch.
         */
        public final static Property ModifyTime = new Property(12, Date.class, "modifyTime", false, "MODIFY_TIME");
    };


    public CompanyDao(DaoConfig config, UcardDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS 'COMPANY' and does
        // nothing when the table is already there; with false it fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column k is bound at index k+1 and read at offset + k.
        db.execSQL("CREATE TABLE " + constraint + "'COMPANY' (" + //
                "'BID' TEXT PRIMARY KEY NOT NULL ," + // 0: bid
                "'NAME' TEXT," + // 1: name
                "'NAME_EN' TEXT," + // 2: nameEn
                "'COUNT' TEXT," + // 3: count
                "'LOGO' TEXT," + // 4: logo
                "'ADDRESS' TEXT," + // 5: address
                "'WEB_SITE' TEXT," + // 6: webSite
                "'LATITUDE' REAL," + // 7: latitude
                "'LONGITUDE' REAL," + // 8: longitude
                "'NAME_NEAR' TEXT," + // 9: nameNear
                "'FUCK_BID' TEXT," + // 10: fuckBid
                "'TYPE' INTEGER," + // 11: type
                "'MODIFY_TIME' INTEGER);"); // 12: modifyTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the drop fails when the table is missing; either way every stored
        // company row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'COMPANY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Company entity) {
        // Each field below is bound only when non-null, so clearing first makes a skipped field go
        // in as NULL instead of keeping a value bound for an earlier entity when the statement is
        // reused.
        stmt.clearBindings();
 
        String bid = entity.getBid();
        if (bid != null) {
            // A null bid leaves the key NULL, which the NOT NULL primary key rejects, so the
            // insert fails.
            stmt.bindString(1, bid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String nameEn = entity.getNameEn();
        if (nameEn != null) {
            stmt.bindString(3, nameEn);
        }
 
        String count = entity.getCount();
        if (count != null) {
            stmt.bindString(4, count);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(5, logo);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(6, address);
        }
 
        String webSite = entity.getWebSite();
        if (webSite != null) {
            stmt.bindString(7, webSite);
        }
 
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(8, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(9, longitude);
        }
 
        String nameNear = entity.getNameNear();
        if (nameNear != null) {
            stmt.bindString(10, nameNear);
        }
 
        String fuckBid = entity.getFuckBid();
        if (fuckBid != null) {
            stmt.bindString(11, fuckBid);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // The Integer is unboxed and widened to a long for binding.
            stmt.bindLong(12, type);
        }
 
        // Stored as milliseconds since the epoch.
        Date modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            // getTime gives milliseconds, e.g. a date at the epoch binds 0.
            stmt.bindLong(13, modifyTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, 0 for a plain query; BID
        // is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected Company readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position in column order 0 to 12. Each isNull check keeps an SQL
        // NULL as a Java null rather than whatever the typed getter returns for NULL. modifyTime
        // is rebuilt from its milliseconds, so a stored 0 becomes the epoch.
        Company entity = new Company( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nameEn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // count
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // logo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // address
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // webSite
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // latitude
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // longitude
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // nameNear
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fuckBid
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // type
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)) // modifyTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    protected void readEntity(Cursor cursor, Company entity, int offset) {
        // Refills an existing entity in place, reading the same offsets as the constructing form
        // above, so the two must change together.
        entity.setBid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNameEn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLogo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWebSite(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLatitude(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setLongitude(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setNameNear(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFuckBid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setModifyTime(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Company entity, long rowId) {
        // The key is the bid the entity already carries; the rowid is not used.
        return entity.getBid();
    }
    
    /** @inheritdoc */
    @Override
    protected String getKey(Company entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getBid();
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
