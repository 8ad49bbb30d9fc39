/*
 * Stand-in for the Cocos2d-x engine's Java helper (org.cocos2dx.lib.Cocos2dxHelper), which this
 * app reached from its game activity. Only the members the app calls: keys are read from the
 * "Cocos2dxPrefsFile" preferences that Cocos2d-x's UserDefault uses.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import cn.tellarel.common.util.ChannelChecker;

public class Cocos2dxHelper {
	private static Context context;

	/**
	 * Only keeps the application context, while Cocos2d-x's init also sets up the engine's sound,
	 * music and asset access.
	 */
	public static void init(Context c) {
		context = c.getApplicationContext();
	}

	private static SharedPreferences prefs() {
		return context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
	}

	public static String getStringForKey(String key, String defaultValue) {
		try {
			return prefs().getString(key, defaultValue);
		} catch (ClassCastException e) {
			return defaultValue;
		}
	}

	public static void setStringForKey(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public static String getWifiMacAddress() {
		WifiInfo info = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	public static String getAppVersion() {
		return ChannelChecker.getVersionName(context);
	}
}
