/*
 * Static holder of the clock offset; local time plus offset gives server time.
 */
package cn.tellarel.core.exitnotice;

public final class ServerTime {
    /** Server clock minus local clock, in ms. */
    public static long offset;
}
