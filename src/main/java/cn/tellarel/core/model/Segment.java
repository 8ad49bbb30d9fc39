/*
 * Public-field pair; endTime is a running total, so each segment starts at the previous one's end.
 */
package cn.tellarel.core.model;

/**
 * One part of a segmented video: its url and its cumulative end in ms.
 */
public class Segment {
	public String url;
	public int endTime;

	public Segment(String url, int endTime) {
		this.url = url;
		this.endTime = endTime;
	}
}
