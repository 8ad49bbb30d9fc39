/*
 * Handles each login poll's reply for an ExitNoticeView. A non-empty user_id is stored under the
 * key user_id through Cocos2dxHelper, copied to view.userId, and the view is shown again. An empty
 * or unparsable reply, or a failed request, queues message 999 on the view's handler instead.
 */
package cn.tellarel.exitnotice;

import android.view.View;

import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.utils.JsonUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

/**
 * Reply {"code":"success","user_id":"..."}. Until an id comes back, polls again after 3 s while the
 * QR view shows.
 */
final class UserInfoCallback extends AjaxCallBack<Object> {
    final ExitNoticeView view;

    UserInfoCallback(ExitNoticeView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(Object body) {
        String id = "";
        try {
            id = JsonUtil.getString(new JSONObject((String) body), "user_id", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ChannelChecker.isNotEmpty(id)) {
            Cocos2dxHelper.setStringForKey("user_id", id);
            view.userId = id;
            view.show();
        } else {
            poll();
        }
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        poll();
    }

    private void poll() {
        // Polling stops once the exit notice is gone or the QR view is hidden. Removing any queued
        // 999 first means at most one message is ever pending.
        if (view.exitShowing && view.qrView.getVisibility() == View.VISIBLE) {
            view.handler.removeMessages(999);
            view.handler.sendEmptyMessageDelayed(999, 3000);
        }
    }
}
