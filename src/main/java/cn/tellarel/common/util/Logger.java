/*
 * Thin wrapper over android.util.Log; log and debug both write at debug level, while info and
 * error write at their own levels.
 */
package cn.tellarel.common.util;

import android.util.Log;

/**
 * The app's one logger: each call writes a tagged line, a null message as "null".
 */
public final class Logger {
	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
