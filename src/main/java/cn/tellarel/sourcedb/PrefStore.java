/*
 * Keeps key-value pairs in a SQLite table named data, with key and value columns, through one
 * lazily created instance whose database is opened once in the constructor. Strings and byte
 * arrays are written with the same replace into statement, and both are read back from the value
 * column. getValue and getBlob keep the first of several matching rows, and getValuesLike joins
 * every row whose key contains the given text. Every method catches and prints its own exceptions
 * instead of throwing them.
 */
package cn.tellarel.sourcedb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class PrefStore {
	static final String TAG = PrefStore.class.getSimpleName();
	private DataDbHelper helper = null;
	private SQLiteDatabase database = null;
	private static PrefStore instance;

	private PrefStore(Context context) {
		helper = new DataDbHelper(this, context);
		// Every method uses this one handle, and nothing in the class closes it.
		database = helper.getWritableDatabase();
	}

	/**
	 * The first call's context builds the store, and later calls return that same instance
	 * whatever context they pass.
	 */
	public static PrefStore getInstance(Context context) {
		if(null == instance){
			instance=new PrefStore(context);
		}
		return instance;
	}

	public final String getValue(String key) {
		String result = null;
		try {
			Cursor cs = database.rawQuery("select value from data where key=?", new String[] { key });

			while (cs.moveToNext()) {
				// When several rows match, the loop logs an error and keeps the first value it
				// read.
				if (result != null) {
					Log.e(TAG, "The key contains more than one value.");
					break;
				}
				result = cs.getString(cs
                        .getColumnIndex("value"));
			}
			cs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing key and a failed query both give "", so callers can't tell these apart from a
		// stored empty string.
		if (result == null) {
			result = "";
		}
		return result;
	}

	public final void putValue(String key, String value) {
		try {
			String sql = "replace into data(key,value)values(?,?)";
			database.execSQL(sql, new Object[] { key, value });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void putBlob(String key, byte[] value) {
		try {
			String sql = "replace into data(key,value)values(?,?)";
			// The byte array is bound as a SQLite blob, and getBlob reads it back.
			database.execSQL(sql, new Object[] { key, value });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final String getValuesLike(String key) {
		String result = "";
		try {
			String sql = "select value from data where key like ?";
			// The key is wrapped in %, so it may sit anywhere in a stored key: "ab" matches
			// "xaby".
			Cursor cs = database.rawQuery(sql, new String[] { "%" + key + "%" });
			while (cs.moveToNext()) {
				// Two matching rows "a" and "b" give "[a], [b], " with the separator kept at the
				// end, and no match gives "".
				result += "[" + cs.getString(cs
                        .getColumnIndex("value")) + "], ";
			}
			cs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result == null) {
			result = "";
		}
		return result;
	}
	
	public final byte[] getBlob(String key) {
		byte[] result = null;
		try {
			Cursor cs = database.rawQuery("select value from data where key=?", new String[] { key });

			while (cs.moveToNext()) {
				if (result != null) {
					Log.e(TAG, "The key contains more than one value.");
					break;
				}
				result = cs.getBlob(cs
                        .getColumnIndex("value"));
			}
			cs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns null when the key is absent or the query fails.
		return result;
	}
	
	public final void removeValue(String key) {
		try {
			database.execSQL("delete from data where key=?", new Object[] { key });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
