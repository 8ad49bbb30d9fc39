/*
 * Mutable width and height in pixels, kept as floats so that scaled sizes keep their fractions.
 */
package cn.tellarel.common.util;

public class ScreenSize {
	public float width;
	public float height;

	public ScreenSize(float width, float height) {
		this.width = width;
		this.height = height;
	}
}
