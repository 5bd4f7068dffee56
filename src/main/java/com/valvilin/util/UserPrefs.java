/*
 * Keeps login state in two places. The signed-in User is a single database row reached through
 * DatabaseManager's DAO session. Loose values such as ids, user name, password, menu items,
 * version and flags live in the "GlobalTemp" SharedPreferences file. init runs migrateLegacyUser,
 * which moves a user stored as JSON under a legacy preference key into the database and wipes the
 * legacy data. Getters that read the User need a saved user first, because loadUser returns null
 * when the table is empty.
 */
package com.valvilin.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.database.DatabaseManager;

public final class UserPrefs {

    /**
     * 登录页启动时调用：旧版存在 SharedPreferences 里的用户信息先迁移到数据库。
     */
    public static void init(Context context) {
        migrateLegacyUser(context);
    }

    // 保存用户信息
    public static void saveUser(Context context, User user) {
        // Deleting first keeps this path's table at one row, so loadUser's get(0) returns the user
        // just saved.
        deleteUser(context);
        DatabaseManager.getDaoSession(context).insert(user);
    }

    /**
     * 读取用户信息
     */
    public static User loadUser(Context context) {
        User user = null;
        try {
            // An empty table makes get(0) throw; the catch turns that into a null result.
            user = (User) DatabaseManager.getDaoSession(context).loadAll(User.class).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    public static void deleteUser(Context context) {
        DatabaseManager.getDaoSession(context).deleteAll(User.class);
    }

    /**
     * 迁移旧版用户信息
     * <p>将 SharedPreferences 中保存的用户信息迁移到数据库，并清除旧数据。</p>
     */
    @Deprecated
    public static void migrateLegacyUser(Context context) {
        User legacyUser = null;
        try {
            // If the key is absent, or parsing throws or yields null, legacyUser stays null and
            // nothing is saved.
            String legacyUserString = getPrefs(context).getString("fozubaoyoubiechuwenti", "");
            legacyUser = JSON.parseObject(legacyUserString, new UserTypeReference());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (legacyUser != null) {
            saveUser(context, legacyUser);
        }
        // The legacy key and the whole "UserContent" file are cleared whether or not a user was
        // found, so a second run has nothing to save.
        removeTemp(context, "fozubaoyoubiechuwenti");
        context.getSharedPreferences("UserContent", Context.MODE_PRIVATE).edit().clear().apply();
    }


    /**
     * The temp methods are synchronized on the class and use commit, which writes to disk before
     * returning whether the write succeeded.
     */
    public static synchronized boolean clearTemp(Context context) {
        SharedPreferences sp = context.getSharedPreferences("GlobalTemp", Context.MODE_PRIVATE);
        return sp.edit().clear().commit();
    }

    public static synchronized boolean removeTemp(Context context, String tempKey) {
        SharedPreferences sp = context.getSharedPreferences("GlobalTemp", Context.MODE_PRIVATE);
        return sp.edit().remove(tempKey).commit();
    }


    /**
     * Only String, Integer, Float, Long and Boolean are written. Any other type, or null, writes
     * nothing, but commit still runs and returns its result.
     */
    public static synchronized boolean putTemp(Context context, String key, Object data) {
        SharedPreferences.Editor sp = context.getSharedPreferences("GlobalTemp", Context.MODE_PRIVATE).edit();
        if (data instanceof String) {
            sp.putString(key, (String) data);
        } else if (data instanceof Integer) {
            sp.putInt(key, (Integer) data);
        } else if (data instanceof Float) {
            sp.putFloat(key, (Float) data);
        } else if (data instanceof Long) {
            sp.putLong(key, (Long) data);
        } else if (data instanceof Boolean) {
            sp.putBoolean(key, (Boolean) data);
        }
        return sp.commit();
    }


    /**
     * This is the same "GlobalTemp" file that every temp method here reads and writes.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("GlobalTemp",
                Context.MODE_PRIVATE);
    }

    /**
     * The remove and the put are two separate commits; between them, a reader sees no OAItem.
     */
    public static void saveOAItem(Context context, String string) {
        removeOAItem(context);
        putTemp(context, "OAItem", string);

    }

    public static void saveIndexItem(Context context, String string) {
        removeIndexItem(context);
        putTemp(context, "indexItem", string);
    }

    public static void saveUid(Context context, String uid) {
        putTemp(context, "uid", uid);
    }

    public static void saveUcid(Context context, String ucid) {
        putTemp(context, "ucid", ucid);
    }

    public static void saveUserName(Context context, String userName) {
        putTemp(context, "userName", userName);
    }

    public static void savePsw(Context context, String psw) {
        putTemp(context, "psw", psw);
    }

    public static boolean removeOAItem(Context context) {
        return removeTemp(context, "OAItem");
    }

    public static void removeIndexItem(Context context) {
        removeTemp(context, "indexItem");
    }

    public static String getOAItem(Context context) {
        return getPrefs(context).getString("OAItem", null);
    }

    public static String getIndexItem(Context context) {
        return getPrefs(context).getString("indexItem", null);
    }

    public static String getUid(Context context) {
        return getPrefs(context).getString("uid", null);
    }

    public static String getUserName(Context context) {
        return getPrefs(context).getString("userName", null);
    }

    /**
     * This getter and the User-based ones below it read the database row, so saveUser must have
     * run first.
     */
    public static String getUrlUid(Context context) {
        return loadUser(context).getUrlUid();
    }

    public static String getCountry(Context context) {
        return loadUser(context).getCountry();
    }

    public static String getBid(Context context) {
        return loadUser(context).getBid();
    }

    public static String getMid(Context context) {
        return loadUser(context).getMid();
    }

    public static String getWid(Context context) {
        return loadUser(context).getWid();
    }

    public static String getSemester(Context context) {
        return loadUser(context).getSemester();
    }

    public static String getCardType(Context context) {
        return loadUser(context).getCardType();
    }

    public static String getPsw(Context context) {
        return getPrefs(context).getString("psw", null);
    }

    public static void saveVersion(Context context, String version) {
        putTemp(context, "version", version);
    }

    /**
     * Loads the single row, changes one field and updates it in place; this needs a saved user.
     */
    public static void saveTid(Context context, String tid) {
        User user = loadUser(context);
        user.setTid(tid);
        DatabaseManager.getDaoSession(context).update(user);
    }

    public static void saveTcid(Context context, String tcid) {
        User user = loadUser(context);
        user.setTcid(tcid);
        DatabaseManager.getDaoSession(context).update(user);
    }

    public static void saveCardBinded(Context context, boolean cardBinded) {
        putTemp(context, "IsCardBinded", cardBinded);
    }

    public static void saveMessageCount(Context context, int messageCount) {
        putTemp(context, "message_count", messageCount);
    }


    /**
     * If no version was saved, this falls back to the app's installed version name.
     */
    public static String getVersion(Context context) {
        return getPrefs(context).getString("version",
                AppUtils.getAppVersionName(context));
    }

    public static String getTid(Context context) {
        return loadUser(context).getTid();
    }

    public static String getTcid(Context context) {
        return loadUser(context).getTcid();
    }

    public static boolean isCardBinded(Context context) {
        // If the flag was never saved, this reports true.
        return getPrefs(context).getBoolean("IsCardBinded", true);
    }

    public static int getMessageCount(Context context) {
        return getPrefs(context).getInt("message_count", 0);
    }

    public static String getUcid(Context context) {
        return getPrefs(context).getString("ucid", null);
    }

}
