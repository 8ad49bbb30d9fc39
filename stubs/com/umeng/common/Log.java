/* Stand-in for Umeng's log helper (com.umeng.common.Log): the one member the app calls. */
package com.umeng.common;

public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}
}
