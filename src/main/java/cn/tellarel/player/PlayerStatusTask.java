/*
 * Each timer run sends message 1002, so the handler refreshes the control panel from StatusInfo on
 * its own thread.
 */
package cn.tellarel.player;

import java.util.TimerTask;

final class PlayerStatusTask extends TimerTask {
    final PlayerActivity activity;

    PlayerStatusTask(final PlayerActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        activity.handler.sendEmptyMessage(1002);
    }
}
