/*
 * Click listener that only hides its ExitNoticeView and leaves the activity open.
 */
package cn.tellarel.exitnotice;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ExitNoticeView view;

    CancelClickListener(ExitNoticeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.hide();
    }
}
