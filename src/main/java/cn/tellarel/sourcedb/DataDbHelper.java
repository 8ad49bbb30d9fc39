/*
 * Opens jsb.sqlite at schema version 1 and creates its key/value table the first time the database
 * is made.
 */
package cn.tellarel.sourcedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The "data" table of jsb.sqlite, the same store Cocos2d-x's localStorage keeps. The primary key
 * makes "replace into" an upsert.
 */
class DataDbHelper extends SQLiteOpenHelper {
	DataDbHelper(PrefStore owner, Context context) {
		super(context, "jsb.sqlite", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets creation succeed even when the file already holds the table.
		db.execSQL("CREATE TABLE IF NOT EXISTS data(key TEXT PRIMARY KEY, value TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
