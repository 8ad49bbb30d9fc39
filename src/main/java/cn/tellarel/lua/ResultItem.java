/*
 * A plain holder filled by ScriptThread.runScript; duration stays 0 when the script gives none.
 */
package cn.tellarel.lua;

/**
 * One url a script returned: its definition name, the url and, when given, its length in ms.
 */
public class ResultItem {
	public String format;
	public String value;
	public long duration;
}
