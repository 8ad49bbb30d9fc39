/*
 * A main-looper handler that turns message 9999 into a call to
 * BasePlayerActivity.processMsgHeartBeat for its activity. All other message codes are ignored.
 */
package cn.tellarel.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the player's heartbeat (message 9999).
 */
final class HeartbeatHandler extends Handler {
    private final BasePlayerActivity activity;

    HeartbeatHandler(BasePlayerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 9999) {
            BasePlayerActivity.processMsgHeartBeat(activity);
        }
    }
}
