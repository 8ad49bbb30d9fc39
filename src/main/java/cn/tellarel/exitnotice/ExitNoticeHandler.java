/*
 * Created without a looper argument, so it uses the looper of the thread that builds it; any other
 * message code is ignored.
 */
package cn.tellarel.exitnotice;

import android.os.Handler;
import android.os.Message;

/**
 * 999 asks for the user info again while the QR login waits.
 */
final class ExitNoticeHandler extends Handler {
    final ExitNoticeView view;

    ExitNoticeHandler(ExitNoticeView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 999) {
            view.requestUserInfo();
        }
    }
}
