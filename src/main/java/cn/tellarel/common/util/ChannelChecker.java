/*
 * Stateless static helpers used across the app; most of them swallow exceptions and return null or
 * an empty string instead of throwing. The size helpers read the system display metrics on each
 * call, and computeSize chooses among them by an AspectMode value.
 */
package cn.tellarel.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.tellarel.proto.BookMeta;
import cn.tellarel.utils.DigestListUtil;

import java.net.InetAddress;
import java.net.URL;

/**
 * Shared checks and helpers: strings, responses, network type, hosts, device ids and screen sizes.
 */
public final class ChannelChecker {
	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	/** A stored url list is usable when it is not empty; every stored list ends with a newline. */
	public static boolean isValid(String urls) {
		return isNotEmpty(urls);
	}

	public static boolean isValidResponse(String body) {
		// Blank text and the literal body "null" count as no response, e.g. "  null " is invalid.
		return body != null && body.trim().length() > 0 && !"null".equals(body.trim());
	}

	/** "wifi", or for mobile the lower-case APN such as 3gnet or cmnet; null otherwise. */
	public static String getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null) {
			return null;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String apn = info.getExtraInfo();
		// TYPE_WIFI is checked first, so Wi-Fi never reports an APN; missing extra info gives
		// null.
		return apn == null ? null : apn.toLowerCase();
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any lookup failure gives an empty string rather than null.
			return "";
		}
	}

	public static String getHost(String url) {
		try {
			return new URL(url).getHost();
		} catch (Exception e) {
			// A malformed url gives null, which makes resolveServerIp fail and return null as
			// well.
			return null;
		}
	}

	/** The address of the url's host, or null when it can't be resolved. */
	public static String resolveServerIp(String url) {
		try {
			// InetAddress.getByName does a blocking DNS lookup, so this should not run on the main
			// thread.
			return InetAddress.getByName(getHost(url)).getHostAddress();
		} catch (Exception e) {
			return null;
		}
	}

	public static String toUuid(String mac) {
		return hash(mac);
	}

	public static String hash(String text) {
		try {
			// String.valueOf turns null into "null", so a null input still hashes; any failure
			// gives an empty string.
			return DigestListUtil.md5Hex(String.valueOf(text).getBytes("UTF-8"));
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceInfo(Context context) {
		ScreenSize size = getScreenSize();
		// The model, the release and the size are joined with no separators.
		return Build.MODEL + Build.VERSION.RELEASE + (int) size.width + "x" + (int) size.height;
	}

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static ScreenSize getScreenSize() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return new ScreenSize(dm.widthPixels, dm.heightPixels);
	}

	/** The video size scaled to fit inside the screen with its ratio kept. */
	public static ScreenSize fitToScreen(int width, int height, int density) {
		ScreenSize screen = getScreenSize();
		// The smaller ratio makes both sides fit, e.g. 16:9 on 1920x1080 scales by 120 to
		// 1920x1080, and 4:3 scales by 360 to 1440x1080.
		float scale = Math.min(screen.width / width, screen.height / height);
		return new ScreenSize(width * scale, height * scale);
	}

	/** The surface size for an AspectMode value. */
	public static ScreenSize computeSize(int width, int height, int mode) {
		ScreenSize screen = getScreenSize();
		switch (mode) {
			case AspectMode.ORIGINAL:
				return new ScreenSize(width, height);
			case AspectMode.RATIO_16_9:
				return fitToScreen(16, 9, 0);
			case AspectMode.RATIO_4_3:
				return fitToScreen(4, 3, 0);
			case AspectMode.FULL_SCREEN:
				return screen;
			default:
				// FIT and any other value fit the video when both of its sides are known, and fill
				// the screen otherwise.
				return width > 0 && height > 0 ? fitToScreen(width, height, 0) : screen;
		}
	}

	/** A channel is playable when one of its pages has a stream url. */
	public static boolean isAvailable(BookMeta channel) {
		// Returns at the first page with a non-empty url; a channel with no pages is unavailable.
		for (int i = 0; i < channel.getPagesCount(); i++) {
			if (isNotEmpty(channel.getPage(i).getStream().getUrl())) {
				return true;
			}
		}
		return false;
	}
}
