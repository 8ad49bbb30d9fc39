/*
 * Click listener that hides the notice before finishing the activity the view holds.
 */
package cn.tellarel.exitnotice;

import android.view.View;

final class ExitClickListener implements View.OnClickListener {
    final ExitNoticeView view;

    ExitClickListener(ExitNoticeView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.hide();
        view.activity.finish();
    }
}
