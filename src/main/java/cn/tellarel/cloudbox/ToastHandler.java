/*
 * Main-looper handler that receives ToastView's dismissal message; it clears LiveActivity's toast
 * on the UI thread and ignores any other code.
 */
package cn.tellarel.cloudbox;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.tellarel.live.channel.ToastView;

/** Takes ToastView's dismissal message and clears the toast. */
final class ToastHandler extends Handler {
    private final LiveActivity activity;

    ToastHandler(LiveActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == ToastView.DISMISS) {
            activity.toastView.clear();
        }
    }
}
