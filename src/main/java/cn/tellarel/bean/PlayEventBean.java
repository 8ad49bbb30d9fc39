/*
 * Plain public-field record with no logic; callers set and read the three fields directly.
 */
package cn.tellarel.bean;

/**
 * One watched carousel item: its id, the time watched (start time in ms while open, then
 * seconds) and how it ended (0 played on, 1 skipped forward, -1 skipped back).
 */
public class PlayEventBean {
	public String meid;
	public long duration;
	public int type;
}
