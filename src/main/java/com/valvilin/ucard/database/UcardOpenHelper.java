/*
 * Opens a named SQLite database at UcardDaoMaster.SCHEMA_VERSION and creates all three tables when
 * the file is new; subclasses must supply onUpgrade.
 */
package com.valvilin.ucard.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class UcardOpenHelper extends SQLiteOpenHelper {
    public UcardOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory, UcardDaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.i("greenDAO", "Creating tables for schema version " + UcardDaoMaster.SCHEMA_VERSION);
        // false means no IF NOT EXISTS, which onCreate can rely on because the database is new.
        UcardDaoMaster.createAllTables(db, false);
    }

}
