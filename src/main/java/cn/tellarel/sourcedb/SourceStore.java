/*
 * Stores custom TV sources in table_custom_tv_source, one row per name with its URLs held as
 * newline-terminated lines. Imports merge each new URL into the row with the same name, or insert
 * a new row, then report the list size, or -1 for an empty list, to Cloudbox native code. Reads
 * return names page by page, all rows, or a count, with each _id shifted by 5000. Each public
 * operation closes the database as it finishes, so each store from getInstance serves a single
 * operation.
 */
package cn.tellarel.sourcedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.common.util.Logger;

import java.util.ArrayList;

public final class SourceStore {
	private static SourceStore instance = null;
	private SQLiteDatabase database;
	private Context context;
	
	private SourceStore(Context c){
		context = c;
	}
	
	public synchronized static SourceStore getInstance(Context c){
		if(null == instance){
			instance = new SourceStore(c);
		}
		// Every public method closes the database when it finishes, so each call here opens it
		// again, on a store of its own: one caller's close never shuts another caller's handle.
		// Callers must fetch the instance again before each operation.
		SourceStore store = new SourceStore(instance.context);
		// The helper gets the new store, and the database is opened writable before it is
		// returned.
		store.database = new SourceDbHelper(store, store.context).getWritableDatabase();
		return store;
	}
	
    public final void close() {  
	      if (null != database && database.isOpen()) {  
	    	  database.close();  
	      }  
	  }  
    
    public final void importSources(ArrayList<String[]> list) {
    	if (null != list && list.size() > 0) {
			int size = list.size();
			for (int position = 0; position < size; position++) {
				String name = list.get(position)[0].trim();
				// The added "\n" stores URLs one per line: importing "A"/"u1" and then "A"/"u2"
				// leaves "u1\nu2\n".
				String url = list.get(position)[1].trim()+"\n";
				Cursor cursor = database.query("table_custom_tv_source",
						new String[] { "source_url" },
						"source_name = ? ",
						new String[] { name }, null, null, null);
				// When no row has this name, a new row is inserted with the single URL line.
				if (cursor == null || cursor.getCount() == 0) {
					ContentValues cv = new ContentValues();
					cv.put("source_name", name);
					cv.put("source_url", url);
					database.insert("table_custom_tv_source", null, cv);
					Logger.debug("jdoe", "插入数据库   name=="+name+"    url=="+url);
					if (cursor != null) {
						cursor.close();
					}
				} else {
					if(cursor.moveToFirst()){
						String rawUrl = cursor.getString(cursor.getColumnIndex("source_url"));
						// The URL is appended only when ChannelChecker.isValid accepts the stored
						// value and that value doesn't already contain the URL with its newline;
						// otherwise the row stays unchanged.
						if(ChannelChecker.isValid(rawUrl)){
							if(!rawUrl.contains(url)){
								String newUrl = rawUrl + url;
								ContentValues cv = new ContentValues();
								cv.put("source_url", newUrl);
								database.update("table_custom_tv_source", cv, "source_name = ? ", new String[] { name });
								Logger.debug("jdoe", "更新数据库   name=="+name+"    url=="+newUrl);
							}
						}
					}
					cursor.close();
				}

			}

			// Reports the number of list entries processed, not the number of rows inserted or
			// updated.
			Cloudbox.nativeImportLiveStationDone(size);
		} else {
			Cloudbox.nativeImportLiveStationDone(-1);
		}
    	// Closes the database, so this store can't be used after the import.
    	close();
    }
    
	
	public final String[] getSourceNames(int page) {
		// Pages hold 100 rows each: page 2 gives "limit 200 , 100", which skips 200 rows and
		// returns at most the next 100.
		int startIndex = page * 100;
		String sql = "select * from "
				+ "table_custom_tv_source"
				+ " limit " + startIndex + " , 100";
		Cursor cursor = database.rawQuery(sql, null);
		String[] names = null;
		// An empty page returns null, not an empty array.
		if (cursor != null && cursor.getCount() != 0) {
			names = new String[cursor.getCount()];
			int index = 0;
			while (cursor.moveToNext()) {
				// ids are exposed with an offset of 5000
				int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id")))+5000;
				String name = cursor.getString(cursor.getColumnIndex("source_name"));
				// A row with _id 3 named "News" gives "5003[seprator]News".
				names[index++] = id + "[seprator]"+name;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		close();
		return names;
	}
	
	public final int clearSources() {
		// The where clause "1" matches every row, so the result is the number of rows deleted.
		int result = database.delete("table_custom_tv_source", "1", null);
		close();
		return result;
	}
    
    public final String[][] getAllSources() {
		Cursor cursor = database.query(
				"table_custom_tv_source", null, null, null,
				null, null, null);
		String[][] values = null;
		if (cursor != null && cursor.getCount() != 0) {
			// Each entry is {shifted id, name, URL lines}, and an empty table returns null.
			values = new String[cursor.getCount()][3];
			int index = 0;
			while (cursor.moveToNext()) {
				int id = Integer.parseInt(cursor.getString(cursor.getColumnIndex("_id"))) + 5000;
				values[index][0] = id + "";
				values[index][1] = cursor.getString(cursor.getColumnIndex("source_name"));
				values[index][2] = cursor.getString(cursor.getColumnIndex("source_url"));
				index ++;
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		close();
		return values;
	}
    
    public final int countSources(){
    	Cursor cursor = database.rawQuery("select count(*) from table_custom_tv_source", null);
    	int count = 0;
    	// count(*) yields a single row, so the loop reads it once, and the count stays 0 if that
    	// row is missing.
    	if (cursor != null && cursor.getCount() != 0) {
    		while (cursor.moveToNext()) {
    			count = cursor.getInt(0);
    		}
    		cursor.close();
    	}
    	close();
    	return count;
    }
}
