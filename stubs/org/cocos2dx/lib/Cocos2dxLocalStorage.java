/*
 * Stand-in for the Cocos2d-x engine's localStorage (org.cocos2dx.lib.Cocos2dxLocalStorage): the
 * same "data" table of jsb.sqlite, kept through the app's own PrefStore. getItem gives "" for a
 * missing key, getByteItem null.
 */
package org.cocos2dx.lib;

import android.content.Context;

import cn.tellarel.sourcedb.PrefStore;

public class Cocos2dxLocalStorage {
	private static Context context;

	/**
	 * Cocos2d-x's init instead takes database and table names and returns whether the database
	 * opened.
	 */
	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	public static synchronized String getItem(String key) {
		return PrefStore.getInstance(context).getValue(key);
	}

	public static synchronized void setItem(String key, String value) {
		PrefStore.getInstance(context).putValue(key, value);
	}

	public static synchronized byte[] getByteItem(String key) {
		return PrefStore.getInstance(context).getBlob(key);
	}

	public static synchronized void setByteItem(String key, byte[] value) {
		PrefStore.getInstance(context).putBlob(key, value);
	}
}
