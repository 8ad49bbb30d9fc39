/*
 * Each getter passes a resource type to one private lookup through Resources.getIdentifier, scoped
 * to the context's own package name.
 */
package cn.tellarel.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package; 0 when there is none.
 */
public final class ResourceUtils {
	private static int getIdentifier(Context context, String name, String type) {
		// Lookup by name happens at run time, so a misspelled name shows up only as the id 0, not
		// as a build error.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getViewId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	/**
	 * Another name for getViewId, with the same result.
	 */
	public static int getId(Context context, String name) {
		return getViewId(context, name);
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getAnimId(Context context, String name) {
		return getIdentifier(context, name, "anim");
	}

	public static int getDimenId(Context context, String name) {
		return getIdentifier(context, name, "dimen");
	}

	public static int getRawId(Context context, String name) {
		return getIdentifier(context, name, "raw");
	}
}
