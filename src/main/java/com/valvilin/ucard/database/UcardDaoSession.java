/*
 * Builds one session's DAOs for Media, Company and User from the master's shared configs. Each
 * config is cloned before its identity scope is set, so every session gets its own entity cache.
 * The DAOs are then registered by entity class so the generic session calls find the right one.
 */
package com.valvilin.ucard.database;

import android.database.sqlite.SQLiteDatabase;

import com.valvilin.ucard.bean.Company;
import com.valvilin.ucard.bean.Media;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.database.dao.CompanyDao;
import com.valvilin.ucard.database.dao.MediaDao;
import com.valvilin.ucard.database.dao.UserDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Session holding the DAOs for Media, Company and User.
 */
public class UcardDaoSession extends AbstractDaoSession {

    private final DaoConfig mediaConfig;
    private final DaoConfig companyConfig;
    private final DaoConfig userConfig;

    private final MediaDao mediaDao;
    private final CompanyDao companyDao;
    private final UserDao userDao;

    public UcardDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // get returns null if UcardDaoMaster did not register MediaDao, and clone then throws
        // NullPointerException; the same holds for the other two.
        mediaConfig = daoConfigMap.get(MediaDao.class).clone();
        mediaConfig.initIdentityScope(type);

        companyConfig = daoConfigMap.get(CompanyDao.class).clone();
        companyConfig.initIdentityScope(type);

        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        mediaDao = new MediaDao(mediaConfig, this);
        companyDao = new CompanyDao(companyConfig, this);
        userDao = new UserDao(userConfig, this);

        // Maps each entity class to its DAO for the base session's class-based methods.
        registerDao(Media.class, mediaDao);
        registerDao(Company.class, companyDao);
        registerDao(User.class, userDao);
    }

    public MediaDao getMediaDao() {
        return mediaDao;
    }

    public CompanyDao getCompanyDao() {
        return companyDao;
    }

}
