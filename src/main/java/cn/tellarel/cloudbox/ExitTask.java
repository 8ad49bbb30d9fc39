/*
 * Timer task that runs on the Timer's own thread and writes LiveActivity's two exit flags directly
 * from there.
 */
package cn.tellarel.cloudbox;

import java.util.TimerTask;

/** Ends the 2-second window of the double BACK exit. */
final class ExitTask extends TimerTask {
    private final LiveActivity activity;

    ExitTask(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
        activity.exitTaskRan = true;
    }
}
