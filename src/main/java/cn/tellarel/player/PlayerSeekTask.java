/*
 * Timer task that drives a held seek gesture. Each run adds a step based on swipeDelta to the
 * activity's shared seekPosition, clamps the result, and widens the step as more distance is
 * covered. It finishes by posting message 1000 so the handler can redraw the progress bar at the
 * new position.
 */
package cn.tellarel.player;

import java.util.TimerTask;

final class PlayerSeekTask extends TimerTask {
    private int stepSize = 0;
    private int distance = 0;
    private final float limit;
    private final boolean forward;
    final PlayerActivity activity;

    PlayerSeekTask(final PlayerActivity activity, final float limit, final boolean forward) {
        this.activity = activity;
        this.limit = limit;
        this.forward = forward;
    }

    public final void run() {
        // restart stepping when the swipe direction changes
        if (this.stepSize >= 0 && activity.swipeDelta < 0 || this.stepSize <= 0 && activity.swipeDelta > 0) {
            this.distance = 0;
            // Integer division happens before the multiply. For example, swipeDelta -47 gives -4 *
            // 18 = -72, and deltas between -9 and 9 give 0.
            this.stepSize = activity.swipeDelta / 10 * 18;
        }
        activity.seekPosition += this.stepSize;
        this.distance += this.stepSize;
        // Past limit the target becomes limit minus 1000, and below zero it becomes 0.
        if (activity.seekPosition > this.limit) {
            activity.seekPosition = (int) this.limit - 1000;
        } else if (activity.seekPosition < 0) {
            activity.seekPosition = 0;
        }
        // speed up the larger the distance covered so far
        if (Math.abs(this.distance / 1000) > 900 && Math.abs(this.distance / 1000) < 2400) {
            if (this.stepSize > 0) {
                this.stepSize = 36;
            } else {
                this.stepSize = -36;
            }
            this.stepSize *= 1000;
        } else if (Math.abs(this.distance / 1000) >= 2400){
            if (this.stepSize > 0) {
                this.stepSize = 120;
            } else {
                this.stepSize = -120;
            }
            this.stepSize *= 1000;
        }
        // arg1 is the clamped position and arg2 is 1 for forward; only arg1 is read by the
        // handler.
        activity.handler.obtainMessage(1000, activity.seekPosition, this.forward ? 1 : 0).sendToTarget();
    }
}
