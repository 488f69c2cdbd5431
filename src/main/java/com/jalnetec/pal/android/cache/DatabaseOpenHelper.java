/*
 * Hands DatabaseManager's name and version to SQLiteOpenHelper, which opens or creates the file on
 * first use; the null factory selects the default cursor factory.
 */
package com.jalnetec.pal.android.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the shared store database (DatabaseManager's NIMSTORE.db). Each store creates its own table
 * when it opens, so a new database starts without tables.
 */
class DatabaseOpenHelper extends SQLiteOpenHelper {

	DatabaseOpenHelper(Context context) {
		super(context, DatabaseManager.databaseName, null, DatabaseManager.version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Left empty, so raising DatabaseManager.version runs no migration and existing tables and
	 * rows stay as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
