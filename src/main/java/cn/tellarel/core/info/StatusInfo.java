/*
 * Each get() measures the bytes received over the time since the previous get(), with that state
 * shared across callers through statics under the class lock.
 */
package cn.tellarel.core.info;

import android.net.TrafficStats;
import android.os.SystemClock;

/**
 * A snapshot of the download speed since the previous call.
 */
public final class StatusInfo {
    private static long lastBytes = -1;
    private static long lastTime;

    /** KB/s; 0 on the first call or when the counters are unsupported. */
    public int speed;

    public static synchronized StatusInfo get() {
        StatusInfo info = new StatusInfo();
        long bytes = TrafficStats.getTotalRxBytes();
        long now = SystemClock.elapsedRealtime();
        if (bytes != TrafficStats.UNSUPPORTED && lastBytes >= 0 && now > lastTime) {
            // Bytes per ms scaled to KB/s, e.g. 512000 bytes over 1000 ms gives 500.
            info.speed = (int) ((bytes - lastBytes) * 1000 / 1024 / (now - lastTime));
        }
        // An unsupported reading stores -1 as the baseline, so the next call also reports 0.
        lastBytes = bytes;
        lastTime = now;
        return info;
    }
}
