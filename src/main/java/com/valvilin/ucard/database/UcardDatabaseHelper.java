package com.valvilin.ucard.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valvilin.ucard.api.AppConfig;
import com.valvilin.ucard.database.dao.CompanyDao;
import com.valvilin.ucard.database.dao.MediaDao;
import com.valvilin.ucard.database.dao.UserDao;

public class UcardDatabaseHelper extends SQLiteOpenHelper {



	/**
	 * Opens database "Ucard.db" with the default {@code CursorFactory} and uses the database version of apiVersion from AppConfig
	 */
	public UcardDatabaseHelper(Context context) {
		this(context, null);
	}
	/**
	 * Opens database "Ucard.db" with the given {@code CursorFactory} and uses the database version of apiVersion from AppConfig
	 */
	public UcardDatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
			// The version comes from AppConfig.apiVersion and does not depend on
			// UcardDaoMaster.SCHEMA_VERSION; onUpgrade below runs when it rises.
			super(context, "Ucard.db", factory, AppConfig.apiVersion);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// With IF NOT EXISTS, creation still succeeds if a table is already present.
		UserDao.createTable(db, true);
		CompanyDao.createTable(db, true);
		MediaDao.createTable(db, true);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
