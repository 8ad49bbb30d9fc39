/*
 * Process-wide flag. It is volatile, so a write on one thread is seen by readers on other threads.
 */
package cn.tellarel.tscache;

/** Set to false when a segment could not be written to the cache. */
public final class ErrorFlag {
	static volatile boolean ok = true;

	public static void set(boolean value) {
		ok = value;
	}
}
