/*
 * Timer task that samples the device-wide received-byte counter on each tick and hands the
 * difference to the status panel on the UI thread.
 */
package cn.tellarel.cloudbox;

import android.net.TrafficStats;

import java.util.TimerTask;

/** Every second: the bytes received since the last tick, shown as KB/s on the status panel. */
final class TimerUpdateTask extends TimerTask {
    private final LiveActivity activity;
    /**
     * The baseline is taken at construction, so the first tick reports only traffic since then.
     */
    private long lastBytes = rxBytes();

    TimerUpdateTask(LiveActivity activity) {
        this.activity = activity;
    }

    private static long rxBytes() {
        long bytes = TrafficStats.getTotalRxBytes();
        // Unsupported counters read as 0, so the speed then stays 0.
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    @Override
    public void run() {
        long bytes = rxBytes();
        // Whole KB per tick, e.g. 307200 bytes between ticks gives 300.
        final int kbps = (int) ((bytes - lastBytes) / 1024);
        lastBytes = bytes;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The panel may be gone by the time this posted runnable runs.
                if (activity.statusPanel != null) {
                    activity.statusPanel.updateSpeed(kbps);
                }
            }
        });
    }
}
