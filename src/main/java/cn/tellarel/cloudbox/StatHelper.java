/*
 * Thin gate in front of StatisticsUtil.saveCounter, keyed by the event id.
 */
package cn.tellarel.cloudbox;

import android.content.Context;

import cn.tellarel.utils.StatisticsUtil;

public final class StatHelper {
    /** Counts the event per day; skipped while no Cloudbox runs, as StatisticsUtil stores through it. */
    public static void onEvent(Context context, String eventId) {
        // Events fired before Cloudbox's onCreate or after its onDestroy are lost, not queued.
        if (Cloudbox.getInstance() != null) {
            StatisticsUtil.saveCounter(eventId);
        }
    }
}
