/*
 * Bound to the main looper, so messages posted from any thread run their view changes on the UI
 * thread.
 */
package cn.tellarel.cloudbox;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** 1001: the video runs, so mask and spinner go; 1005: the 15-second watchdog moves to the next source. */
final class MainHandler extends Handler {
    private final LiveActivity activity;

    MainHandler(LiveActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            activity.maskView.setVisibility(View.GONE);
            activity.loadingView.hide();
        } else if (msg.what == 1005) {
            // This handler only routes the message to nextSource; codes other than 1001 and 1005
            // are ignored.
            activity.nextSource();
        }
    }
}
