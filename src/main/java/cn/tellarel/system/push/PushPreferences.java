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

/**
 * Retry counts and the user id go in the private "Cocos2dxPrefsFile". Tags and the bind flag go in
 * the default shared preferences.
 */
public final class PushPreferences {
    public static String emptyValue;

    static {
        emptyValue = "";
    }

    /**
     * Returns null for null arguments, an unknown package, missing metadata, or a key without a
     * string value.
     */
    public static String getMetaDataString(final Context context, final String s) {
        String s2 = null;
        if (context != null && s != null) {
            try {
                final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData;
                if (applicationInfo != null) {
                    metaData = applicationInfo.metaData;
                } else {
                    metaData = null;
                }
                if (metaData != null) {
                    s2 = metaData.getString(s);
                    return s2;
                }
            } catch (PackageManager.NameNotFoundException ex) {
            }
        }
        return s2;
    }

    /**
     * Splits on ',' (char 44), keeping empty pieces, so "a,,b," gives ["a", "", "b", ""]. A null
     * or empty input returns null, not an empty list.
     */
    public static List<String> splitComma(String substring) {
        Object o;
        if (substring != null && !substring.equals("")) {
            final ArrayList list = new ArrayList();
            for (int i = substring.indexOf(44); i != -1; i = substring.indexOf(44)) {
                list.add(substring.substring(0, i));
                substring = substring.substring(i + 1);
            }
            list.add(substring);
            o = list;
        } else {
            o = null;
        }
        return (List<String>)o;
    }

    public static void saveRetryTimes(final Context context, final String s, final int n) {
        // A null or empty task name stores nothing. The key is the name plus "_retry_times", which
        // getRetryTimes reads back.
        if (!TextUtils.isEmpty((CharSequence)s)) {
            final String string = s + "_retry_times";
            final SharedPreferences.Editor edit = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit();
            edit.putInt(string, n);
            edit.commit();
        }
    }

    public static void saveTags(final Context context, final List<String> list) {
        String s;
        // When DigestListUtil.isEmpty reports the list empty, tags are stored as "". Otherwise
        // they are comma-joined, the form splitComma reads.
        if (!DigestListUtil.isEmpty((List)list)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); ++i) {
                sb.append(list.get(i));
                if (i < list.size() - 1) {
                    sb.append(",");
                }
            }
            s = sb.toString();
        } else {
            s = "";
        }
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("tags", s);
        edit.commit();
    }

    public static void saveBindFlag(final Context context, final boolean b) {
        String s;
        if (b) {
            s = "ok";
        } else {
            s = "not";
        }
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("bind_flag", s);
        edit.commit();
    }

    public static boolean isBound(final Context context) {
        // The comparison ignores case, and a missing flag counts as unbound.
        return "ok".equalsIgnoreCase(PreferenceManager.getDefaultSharedPreferences(context).getString("bind_flag", ""));
    }

    public static String getUserId(final Context context) {
        // Returns "" when no user id has been saved.
        return context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getString("bd_userId", "");
    }

    public static void saveUserId(final Context context, final String s) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit();
        edit.putString("bd_userId", s);
        edit.commit();
    }

    public static boolean hasTags(final Context context, final String s) {
        // Compares against the whole stored comma-joined string, so tag order matters. A null
        // argument gives false.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("tags", "").equals(s);
    }

    public static int getRetryTimes(final Context context, final String s) {
        // Returns 0 when nothing has been saved for this task name.
        return context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getInt(s + "_retry_times", 0);
    }
}
