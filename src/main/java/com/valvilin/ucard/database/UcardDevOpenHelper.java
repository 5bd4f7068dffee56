/*
 * Opens the database at UcardDaoMaster's schema version and handles an upgrade by dropping every
 * table and recreating it, so all stored rows are lost.
 */
package com.valvilin.ucard.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class UcardDevOpenHelper extends UcardOpenHelper {
    public UcardDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        UcardDaoMaster.dropAllTables(db, true);
        onCreate(db);
    }

}
