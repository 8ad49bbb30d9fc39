/*
 * Opens custom_tv_source.db at schema version 1 and creates the one table. Its AUTOINCREMENT _id
 * numbers rows in insertion order and never reuses an id.
 */
package cn.tellarel.sourcedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The custom TV sources: one row per name, source_url a "\n"-terminated list of urls. */
class SourceDbHelper extends SQLiteOpenHelper {
	SourceDbHelper(SourceStore owner, Context context) {
		super(context, "custom_tv_source.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls onCreate only for a new database file, so this plain CREATE runs
		// once.
		db.execSQL("CREATE TABLE table_custom_tv_source(_id INTEGER PRIMARY KEY AUTOINCREMENT, source_name TEXT, source_url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
