/*
 * Holds one lazily made cache configuration and makes sure its directory exists on every
 * getInstance call.
 */
package cn.tellarel.tscache;

import java.io.File;

/** Where TS segments are cached: <root>/cloudboxCache/<cacheDirName>/, made when missing. */
public final class CacheConfig {
	private static CacheConfig instance;

	/**
	 * Changing this moves later getInstance calls to another subdirectory.
	 */
	public String cacheDirName = "ts";

	public static CacheConfig getInstance() {
		if (instance == null) {
			instance = new CacheConfig();
		}
		// mkdirs runs on every call, so a removed directory is made again; it does nothing when
		// the directory exists.
		new File(getRootPath(), "cloudboxCache/" + instance.cacheDirName).mkdirs();
		return instance;
	}

	/** The temp dir, which on Android is the app's cache dir. */
	public static String getRootPath() {
		return System.getProperty("java.io.tmpdir");
	}
}
