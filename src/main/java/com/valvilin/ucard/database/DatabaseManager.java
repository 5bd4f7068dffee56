/*
 * Creates one shared database helper on first use and builds DAO masters and a cached session on
 * it. getDaoMaster makes a new master on every call, while getDaoSession keeps the first session
 * it makes.
 */
package com.valvilin.ucard.database;

import android.content.Context;

public class DatabaseManager {
	private static UcardDatabaseHelper helper;
	private static UcardDaoMaster daoMaster;
	private static UcardDaoSession daoSession;
 
	public static UcardDaoMaster getDaoMaster(Context ctx) {
		if (helper == null) {
			// Passes the application context so the static helper does not keep the caller's own
			// context.
			initHelper(ctx.getApplicationContext());
		}
		daoMaster = new UcardDaoMaster(helper.getWritableDatabase());
		
		return daoMaster;
	}
 
	public static UcardDaoSession getDaoSession(Context ctx) {
		 if (daoSession == null) {
			 if (daoMaster == null) {
				 daoMaster = getDaoMaster(ctx);
			 } 
			 daoSession = daoMaster.newSession();
		 }
		 return daoSession;
	 }
 
	private static void initHelper(Context ctx) {
		helper = new UcardDatabaseHelper(ctx);
	}
}
