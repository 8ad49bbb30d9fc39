/*
 * Static helpers that persist push-registration state in two stores. A named private preferences
 * file holds the user id and per-task retry counts. The default shared preferences hold the tag
 * list and a bind flag. Tags are saved as one comma-joined string, which splitComma can break back
 * apart and hasTags compares against. getMetaDataString reads a string value from the
 * application's manifest meta-data. Each write uses commit, which writes synchronously.
 */
package cn.tellarel.system.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.tellarel.utils.DigestListUtil;

import java.util.ArrayList;
import java.util.List;

public final class PushPreferences {
    public static String emptyValue;

    static {
        emptyValue = "";
    }

    /**
     * Returns null when context or key is null, the package is not found, no meta-data bundle
     * exists, or the key is missing or not a string.
     */
    public static String getMetaDataString(final Context context, final String key) {
        String value = null;
        if (context != null && key != null) {
            try {
                final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData;
                if (applicationInfo != null) {
                    metaData = applicationInfo.metaData;
                } else {
                    metaData = null;
                }
                if (metaData != null) {
                    value = metaData.getString(key);
                    return value;
                }
            } catch (PackageManager.NameNotFoundException ex) {
            }
        }
        return value;
    }

    /**
     * Splits on ',' (char 44) and keeps empty pieces, so "a,,b" gives [a, "", b] and "a," gives
     * [a, ""]. Null or empty input returns null, not an empty list.
     */
    public static List<String> splitComma(String remaining) {
        Object result;
        if (remaining != null && !remaining.equals("")) {
            final ArrayList list = new ArrayList();
            // Each pass cuts off the piece before the first comma and continues on the rest; the
            // text after the last comma is added after the loop.
            for (int i = remaining.indexOf(44); i != -1; i = remaining.indexOf(44)) {
                list.add(remaining.substring(0, i));
                remaining = remaining.substring(i + 1);
            }
            list.add(remaining);
            result = list;
        } else {
            result = null;
        }
        return (List<String>)result;
    }

    public static void saveRetryTimes(final Context context, final String taskName, final int times) {
        // A null or empty taskName writes nothing. Otherwise the count is stored under taskName +
        // "_retry_times" in the private file, the same key that getRetryTimes reads.
        if (!TextUtils.isEmpty(taskName)) {
            final String key = taskName + "_retry_times";
            final SharedPreferences.Editor edit = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit();
            edit.putInt(key, times);
            edit.commit();
        }
    }

    public static void saveTags(final Context context, final List<String> list) {
        String tags;
        // An empty list, as judged by DigestListUtil.isEmpty, stores "". Example: [a, b, c] is
        // stored as "a,b,c" with no trailing comma.
        if (!DigestListUtil.isEmpty(list)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); ++i) {
                sb.append(list.get(i));
                if (i < list.size() - 1) {
                    sb.append(",");
                }
            }
            tags = sb.toString();
        } else {
            tags = "";
        }
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("tags", tags);
        edit.commit();
    }

    public static void saveBindFlag(final Context context, final boolean bound) {
        String flag;
        // Stored as the string "ok" or "not", which isBound reads back.
        if (bound) {
            flag = "ok";
        } else {
            flag = "not";
        }
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("bind_flag", flag);
        edit.commit();
    }

    public static boolean isBound(final Context context) {
        // Case-insensitive match on "ok"; a flag never saved reads as "" and counts as not bound.
        return "ok".equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(context).getString("bind_flag", ""));
    }

    public static String getUserId(final Context context) {
        // Returns "" when no id has been saved.
        return context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getString("bd_userId", "");
    }

    public static void saveUserId(final Context context, final String userId) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit();
        edit.putString("bd_userId", userId);
        edit.commit();
    }

    public static boolean hasTags(final Context context, final String tags) {
        // Exact match against the stored comma-joined string, so the same tags in a different
        // order do not match. With nothing saved, only "" matches.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("tags", "").equals(tags);
    }

    public static int getRetryTimes(final Context context, final String taskName) {
        // A count never saved reads as 0.
        return context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getInt(taskName + "_retry_times", 0);
    }
}
