/*
 * Holds the greenDAO schema version and the table list for Media, Company and User. The static
 * helpers create or drop all three tables. Each instance registers the three DAO classes on an
 * open database, so newSession can build sessions from their configs.
 */
package com.valvilin.ucard.database;

import android.database.sqlite.SQLiteDatabase;

import com.valvilin.ucard.database.dao.CompanyDao;
import com.valvilin.ucard.database.dao.MediaDao;
import com.valvilin.ucard.database.dao.UserDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 3): knows all DAOs.
*/
public class UcardDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        MediaDao.createTable(db, ifNotExists);
        CompanyDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        MediaDao.dropTable(db, ifExists);
        CompanyDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
    }

    public UcardDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registering fills daoConfigMap, which UcardDaoSession looks up by DAO class; a class not
        // registered here has no config there.
        registerDaoClass(MediaDao.class);
        registerDaoClass(CompanyDao.class);
        registerDaoClass(UserDao.class);
    }
    
    public UcardDaoSession newSession() {
        // The default session caches entities by key within that session's own identity scope.
        return new UcardDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public UcardDaoSession newSession(IdentityScopeType type) {
        return new UcardDaoSession(db, type, daoConfigMap);
    }
    
}
