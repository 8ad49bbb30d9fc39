/*
 * An asynchronous HTTP callback for the player heartbeat request that only writes the outcome to
 * the debug log under BasePlayerActivity's tag. Success logs the reply object; failure logs the
 * error number and message.
 */
package cn.tellarel.player;

import cn.tellarel.common.util.Logger;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Nothing reads the heartbeat's answer: this only logs it.
 */
final class HeartbeatCallback extends AjaxCallBack<Object> {
    HeartbeatCallback(BasePlayerActivity activity) {
    }

    @Override
    public void onSuccess(Object t) {
        Logger.debug(BasePlayerActivity.TAG, "heartbeat sent: " + t);
    }

    @Override
    public void onFailure(Throwable t, int errorNo, String strMsg) {
        Logger.debug(BasePlayerActivity.TAG, "heartbeat failed: " + errorNo + " " + strMsg);
    }
}
