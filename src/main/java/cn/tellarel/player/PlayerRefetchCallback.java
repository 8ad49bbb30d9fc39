/*
 * Asynchronous callback for a play-URL refetch. On success, the response goes to the activity's
 * handler as message 1005, where it becomes playUrl and drives showHDIcon. On failure, message 10
 * with an int 1 goes there and ends in errorListener. In both cases the fetch loading indicator is
 * hidden after the message is sent.
 */
package cn.tellarel.player;

import android.os.Message;

import cn.tellarel.common.util.Logger;

import net.tsz.afinal.http.AjaxCallBack;

final class PlayerRefetchCallback extends AjaxCallBack<Object> {
    final PlayerActivity activity;

    PlayerRefetchCallback(final PlayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final Object o) {
        super.onSuccess(o);
        Logger.log("devuser", "重新抓取播放链接 成功 === " + (String) o);
        final Message message = new Message();
        message.what = 1005;
        message.obj = o;
        this.activity.handler.sendMessage(message);
        activity.hideFetchPlayLoading();
    }

    @Override
    public final void onFailure(final Throwable t, final int errorNo, final String strMsg) {
        super.onFailure(t, errorNo, strMsg);
        Logger.log("devuser", "重新抓取播放链接 失败 === " + strMsg);
        final Message message = new Message();
        message.what = 10;
        // Must stay an int, because the handler's branch for 10 unboxes obj with an (int) cast.
        message.obj = 1;
        this.activity.handler.sendMessage(message);
        activity.hideFetchPlayLoading();
    }
}
