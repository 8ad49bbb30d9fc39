/*
 * Lookups on a JSONObject that fall back to a default instead of throwing.
 */
package cn.tellarel.utils;

import org.json.JSONObject;

public final class JsonUtil {
	/** 0 when the key is missing or not a number. */
	public static int getInt(JSONObject jo, String key) {
		return jo.optInt(key, 0);
	}

	/** def when the key is missing or null. */
	public static String getString(JSONObject jo, String key, String def) {
		// isNull also covers JSONObject.NULL. A value that is not a string comes back as its text,
		// so 5 becomes "5".
		return jo.isNull(key) ? def : jo.optString(key, def);
	}
}
