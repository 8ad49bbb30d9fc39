/*
 * Main-thread handler for LiveActivity's delayed message 1000; it reads and drives the activity's
 * fields directly.
 */
package cn.tellarel.cloudbox;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 1000, 3.3 s after a start: clears the overlays unless the channel or source changed meanwhile. */
final class DelayHandler extends Handler {
    private final LiveActivity activity;

    DelayHandler(LiveActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Also skipped while the channel list or the menu owns the keys (handleMode not
        // ACTIVITY_HANDLE), so their overlays stay up.
        if (msg.what == 1000 && activity.playingSinceSwitch && LiveActivity.handleMode == HandleMode.ACTIVITY_HANDLE) {
            activity.toastView.clear();
            activity.statusPanel.hide();
            activity.playController.pause();
        }
    }
}
