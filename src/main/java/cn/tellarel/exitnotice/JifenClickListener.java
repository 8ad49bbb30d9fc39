/*
 * Click listener that asks its ExitNoticeView to show the QR code.
 */
package cn.tellarel.exitnotice;

import android.view.View;

final class JifenClickListener implements View.OnClickListener {
    final ExitNoticeView view;

    JifenClickListener(ExitNoticeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showQrCode();
    }
}
