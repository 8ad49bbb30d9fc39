/*
 * Screen density in dpi, read once from the system metrics when the class loads.
 */
package cn.tellarel.common.util;

import android.content.res.Resources;

public class DeviceInfo {
	public static int density = Resources.getSystem().getDisplayMetrics().densityDpi;
}
