/*
 * Definition ids are indexes into NAMES, and getDefault() is 1, the middle name; an id outside 0
 * to 2 throws ArrayIndexOutOfBoundsException.
 */
package cn.tellarel.common.play;

/**
 * The definition ids and their names; the names are those of the stream lines and of the
 * scripts' item formats.
 */
public class DefinitionUtil {
	private static final String[] NAMES = {"标清", "高清", "超清"};

	public static int getDefault() {
		return 1;
	}

	public static String getName(int id) {
		return NAMES[id];
	}
}
