/*
 * Click handler for a recent entry: it passes the bean's target to the exit notice view's
 * playRecommend, using the bean given at construction.
 */
package cn.tellarel.exitnotice;

import android.view.View;

import cn.tellarel.bean.RecentDetailBean;

final class RecentClickListener implements View.OnClickListener {
    final ExitNoticeView view;
    final RecentDetailBean bean;

    RecentClickListener(ExitNoticeView view, RecentDetailBean bean) {
        this.view = view;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        view.playRecommend(bean.target);
    }
}
