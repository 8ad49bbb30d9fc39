/*
 * Gives other code the id kept by PushPreferences through a single static lookup.
 */
package cn.tellarel.system.device;

import android.content.Context;

import cn.tellarel.system.push.PushPreferences;

public final class DeviceUtils {
    /** The stored push user id ("" when none). */
    public static String getBdid(final Context context) {
        return PushPreferences.getUserId(context);
    }
}
