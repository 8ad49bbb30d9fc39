/*
 * Click handler for a related entry: it passes the record's path to the view's playRecommend, the
 * same call RecentClickListener makes with a bean's target.
 */
package cn.tellarel.exitnotice;

import android.view.View;

import cn.tellarel.proto.Record;

final class RelatedClickListener implements View.OnClickListener {
    final ExitNoticeView view;
    final Record record;

    RelatedClickListener(ExitNoticeView view, Record record) {
        this.view = view;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        view.playRecommend(record.getPath());
    }
}
