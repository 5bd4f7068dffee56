/*
 * Maps User objects to rows of the user table, whose key is the string uid rather than a generated
 * number. createTable lays out 31 columns in the same order as the Properties ordinals 0 to 30.
 * bindValues writes property n at statement index n + 1 and readEntity reads it at cursor offset +
 * n, so all three must change together. Some columns hold a different type than the entity field:
 * isBindCard is stored as 0 or 1, and cardType and imType are strings in the entity but integers
 * in the table. readEntity(Cursor, int) builds an empty User and fills it through the in-place
 * readEntity.
 */
package com.valvilin.ucard.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.database.UcardDaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "user".
*/
public class UserDao extends AbstractDao<User, String> {

    public static final String TABLENAME = "user";

/** 
 * Properties of entity User.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public static class Properties {
    /**
     * Field names here follow the column names, while the third argument names the entity field;
     * for example, _uid is column _uid for field urlUid, and name_cn is column name_cn for field
     * companyName. Only uid is flagged as the primary key.
     */
    public final static Property uid = new Property(0, String.class, "uid", true, "uid");
    public final static Property _uid = new Property(1, String.class, "urlUid", false, "_uid");
    public final static Property b_id = new Property(2, String.class, "bid", false, "b_id");
    public final static Property c_id = new Property(3, String.class, "cid", false, "c_id");
    public final static Property d_id = new Property(4, String.class, "did", false, "d_id");
    public final static Property t_id = new Property(5, String.class, "tid", false, "t_id");
    public final static Property tc_id = new Property(6, String.class, "tcid", false, "tc_id");
    public final static Property w_id = new Property(7, String.class, "wid", false, "w_id");
    /**
     * Declared Boolean and stored in a BOOL column as 0 or 1 by bindValues.
     */
    public final static Property isBindCard = new Property(8, Boolean.class, "isBindCard", false, "isBindCard");
    /**
     * Declared Integer here, while the entity's getter returns a String that bindValues parses.
     */
    public final static Property card_type = new Property(9, Integer.class, "cardType", false, "card_type");
    public final static Property college = new Property(10, Integer.class, "college", false, "college");
    public final static Property company = new Property(11, Integer.class, "company", false, "company");
    public final static Property level = new Property(12, Integer.class, "level", false, "level");
    public final static Property semester = new Property(13, String.class, "semester", false, "semester");
    public final static Property country = new Property(14, String.class, "country", false, "country");
    public final static Property sn = new Property(15, String.class, "sn", false, "sn");
    public final static Property synergy = new Property(16, Integer.class, "synergy", false, "synergy");
    public final static Property synergy_cn = new Property(17, String.class, "synergyCn", false, "synergy_cn");
    public final static Property synergy_en = new Property(18, String.class, "synergyEn", false, "synergy_en");
    public final static Property user_name = new Property(19, String.class, "userName", false, "user_name");
    public final static Property email = new Property(20, String.class, "email", false, "email");
    public final static Property icon_thumb = new Property(21, String.class, "icon", false, "icon_thumb");
    public final static Property name_cn = new Property(22, String.class, "companyName", false, "name_cn");
    public final static Property title = new Property(23, String.class, "title", false, "title");
    public final static Property mobile = new Property(24, String.class, "mobile", false, "mobile");
    public final static Property im = new Property(25, String.class, "im", false, "im");
    public final static Property im_type = new Property(26, Integer.class, "imType", false, "im_type");
    public final static Property im_type_format = new Property(27, String.class, "imName", false, "im_type_format");
    public final static Property serial = new Property(28, String.class, "serial", false, "serial");
    public final static Property url = new Property(29, String.class, "url", false, "url");
    public final static Property web_site = new Property(30, String.class, "webSite", false, "web_site");
};

    public UserDao(DaoConfig config, UcardDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Empty unless ifNotExists is set, so without it creating an existing table makes execSQL
        // throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The brackets quote each identifier; SQLite treats the VARCHAR lengths as type names only
        // and does not cut longer strings.
        db.execSQL("CREATE TABLE " + constraint + "[user] ( " +
                "[uid] VARCHAR(32), " + // 0: uid
                "[_uid] VARCHAR(255)," + // 1: urlUid
                "[b_id] VARCHAR(16)," + // 2: bid
                "[c_id] VARCHAR(16)," + // 3: cid
                "[d_id] VARCHAR(16)," + // 4: did
                "[t_id] VARCHAR(32)," + // 5: tid
                "[tc_id] VARCHAR(32)," + // 6: tcid
                "[w_id] VARCHAR(32)," + // 7: wid
                "[isBindCard] BOOL," + // 8: isBindCard
                "[card_type] INTEGER," + // 9: cardType
                "[college] INTEGER," + // 10: college
                "[company] INTEGER," + // 11: company
                "[level] INTEGER," + // 12: level
                "[semester] VARCHAR(16)," + // 13: semester
                "[country] VARCHAR(16)," + // 14: country
                "[sn] VARCHAR(32)," + // 15: sn
                "[synergy] INTEGER," + // 16: synergy
                "[synergy_cn] VARCHAR(16)," + // 17: synergyCn
                "[synergy_en] VARCHAR(32)," + // 18: synergyEn
                "[user_name] VARCHAR(64)," + // 19: userName
                " [email] VARCHAR(255),"+ //20: email
                "[icon_thumb] TEXT," + // 21: icon
                "[name_cn] VARCHAR(64)," + // 22: companyName
                "[title] VARCHAR(32)," + // 23: title
                "[mobile] VARCHAR(16)," + // 24: mobile
                "[im] VARCHAR(64)," + // 25: im
                "[im_type] INTEGER," + // 26: imType
                "[im_type_format] VARCHAR(16)," + // 27: imName
                "[serial] VARCHAR(64)," + // 28: serial
                "[url] TEXT," + // 29: url
                "[web_site] TEXT);"); // 30: webSite
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Same switch as in createTable: without IF EXISTS, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "[user]";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Bindings are cleared first because null fields are skipped below; otherwise a reused
        // statement would keep the previous user's value at that index.
        stmt.clearBindings();

        String uid = entity.getUid();
        // A null uid leaves index 1 NULL; the key comes from this field and not from the row id.
        if (uid != null) {
            stmt.bindString(1, uid);
        }

        String urlUid = entity.getUrlUid();
        if (urlUid != null) {
            stmt.bindString(2, urlUid);
        }

        String bid = entity.getBid();
        if (bid != null) {
            stmt.bindString(3, bid);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(4, cid);
        }

        String did = entity.getDid();
        if (did != null) {
            stmt.bindString(5, did);
        }

        String tid = entity.getTid();
        if (tid != null) {
            stmt.bindString(6, tid);
        }

        String tcid = entity.getTcid();
        if (tcid != null) {
            stmt.bindString(7, tcid);
        }

        String wid = entity.getWid();
        if (wid != null) {
            stmt.bindString(8, wid);
        }

        // Always bound, never skipped: true becomes 1 and false becomes 0, so rows written here
        // never hold NULL in this column, and readEntity turns 1 back into true.
        stmt.bindLong(9, entity.isBindCard() ? 1l : 0l);

        String cardType = entity.getCardType();
        if (cardType != null) {
            // The entity keeps the card type as a String, which Integer.valueOf parses for the
            // INTEGER column; for example, "2" binds 2, and a non-numeric string throws
            // NumberFormatException out of bindValues.
            stmt.bindLong(10, Integer.valueOf(cardType));
        }

        // Integer fields use bindLong, which widens the value; a null leaves the column NULL.
        Integer college = entity.getCollege();
        if (college != null) {
            stmt.bindLong(11, college);
        }

        Integer company = entity.getCompany();
        if (company != null) {
            stmt.bindLong(12, company);
        }

        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(13, level);
        }

        String semester = entity.getSemester();
        if (semester != null) {
            stmt.bindString(14, semester);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(15, country);
        }

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(16, sn);
        }

        Integer synergy = entity.getSynergy();
        if (synergy != null) {
            stmt.bindLong(17, synergy);
        }

        String synergyCn = entity.getSynergyCn();
        if (synergyCn != null) {
            stmt.bindString(18, synergyCn);
        }

        String synergyEn = entity.getSynergyEn();
        if (synergyEn != null) {
            stmt.bindString(19, synergyEn);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(20, userName);
        }
        // email is property 20, so it binds at index 21 and is read from offset + 20.
        String email=entity.getEmail();
        if (email!= null){
            stmt.bindString(21,email);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(22, icon);
        }

        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(23, companyName);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(24, title);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(25, mobile);
        }

        String im = entity.getIm();
        if (im != null) {
            stmt.bindString(26, im);
        }

        String imType = entity.getImType();
        // Parsed from a string the same way as cardType: "3" binds 3, and a non-numeric value
        // throws NumberFormatException.
        if (imType != null) {
            stmt.bindLong(27, Integer.valueOf(imType));
        }

        String imName = entity.getImName();
        if (imName != null) {
            stmt.bindString(28, imName);
        }

        String serial = entity.getSerial();
        if (serial != null) {
            stmt.bindString(29, serial);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(30, url);
        }

        String webSite = entity.getWebSite();
        if (webSite != null) {
            // webSite is the last property, ordinal 30, so it binds at index 31.
            stmt.bindString(31, webSite);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The key is the string uid in the entity's first column, offset + 0; NULL gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * @inheritdoc
     */
    @Override
    protected User readEntity(Cursor cursor, int offset) {
        // Creates an empty User and hands it to the in-place readEntity, so both read paths share
        // one column mapping.
        User entity = new User();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    protected void readEntity(Cursor cursor, User entity, int offset) {
        // Only uid and the Integer columns are checked with isNull, so those turn SQL NULL into a
        // Java null.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrlUid(cursor.getString(offset + 1));
        entity.setBid(cursor.getString(offset + 2));
        entity.setCid(cursor.getString(offset + 3));
        entity.setDid(cursor.getString(offset + 4));
        entity.setTid(cursor.getString(offset + 5));
        entity.setTcid(cursor.getString(offset + 6));
        entity.setWid(cursor.getString(offset + 7));
        // Only a stored 1 reads as true; 0 or any other value reads as false.
        entity.setBindCard(cursor.getInt(offset + 8) == 1);
        // The INTEGER card type is read back with getString to suit the entity's String field.
        entity.setCardType(cursor.getString(offset + 9));
        // isNull is checked first so that SQL NULL becomes a null Integer.
        entity.setCollege(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCompany(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setLevel(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setSemester(cursor.getString(offset + 13));
        entity.setCountry(cursor.getString(offset + 14));
        entity.setSn(cursor.getString(offset + 15));
        entity.setSynergy(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setSynergyCn(cursor.getString(offset + 17));
        entity.setSynergyEn(cursor.getString(offset + 18));
        entity.setUserName(cursor.getString(offset + 19));
        entity.setEmail(cursor.getString(offset + 20));
        entity.setIcon(cursor.getString(offset + 21));
        entity.setCompanyName(cursor.getString(offset + 22));
        entity.setTitle(cursor.getString(offset + 23));
        entity.setMobile(cursor.getString(offset + 24));
        entity.setIm(cursor.getString(offset + 25));
        // imType is read as a string, like cardType, to match the String the entity holds.
        entity.setImType(cursor.getString(offset + 26));
        entity.setImName(cursor.getString(offset + 27));
        entity.setSerial(cursor.getString(offset + 28));
        entity.setUrl(cursor.getString(offset + 29));
        entity.setWebSite(cursor.getString(offset + 30));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(User entity, long rowId) {
        // The key is the entity's own uid, so the SQLite row id passed in is not stored; the uid
        // set before insert is returned unchanged.
        return entity.getUid();
    }
    
    /**
     * @inheritdoc
     */
    @Override
    protected String getKey(User entity) {
        // Returns the uid, the same value readKey reads from the first column.
        return entity.getUid();
    }

    /**
     * @inheritdoc
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
}
