/*
 * Plain int constants, passed as the mode of ChannelChecker.computeSize; an unknown value falls to
 * its fit branch.
 */
package cn.tellarel.common.util;

/**
 * Surface sizes for live TV: the video's own size, fitted to the screen with its ratio kept,
 * 16:9, 4:3 or the whole screen.
 */
public class AspectMode {
	public static final int ORIGINAL = 0;
	public static final int FIT = 1;
	public static final int RATIO_16_9 = 2;
	public static final int RATIO_4_3 = 3;
	public static final int FULL_SCREEN = 4;
}
