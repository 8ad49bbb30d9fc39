/*
 * Handles replies to CloudApi's POSTs. The listener gets the raw response string only when the
 * response passes ChannelChecker.isValidResponse, parses as JSON and has "code" equal to
 * "success". Failures and every other reply are dropped without notice.
 */
package cn.tellarel.utils;

import net.tsz.afinal.http.AjaxCallBack;

import cn.tellarel.callback.ResultCallback;
import cn.tellarel.common.util.ChannelChecker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json 请求回调，仅在返回 code 为 success 时通知 listener
 *
 */
final class JsonResponseCallback extends AjaxCallBack<Object> {

  /**
   * May be null, as for broken-video reports. Replies are then checked but no one is told.
   */
  private final ResultCallback listener;

  JsonResponseCallback(ResultCallback listener) {
    this.listener = listener;
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onSuccess(Object t) {
    super.onSuccess(t);
    // Assumes the reply body arrives as a String. Any other type throws ClassCastException here.
    String response = (String) t;
    if (ChannelChecker.isValidResponse(response)) {
      try {
        JSONObject jo = new JSONObject(response);
        // A missing "code" key throws JSONException, which is caught below, so the listener is not
        // called.
        String status = jo.getString("code");
        JsonUtil.getString(jo, "message", "");

        if (listener != null) {
          if ("success".equals(status)) {
            listener.onSuccess(response);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onFailure(Throwable t, int errorNo, String errorResponse) {
    super.onFailure(t, errorNo, errorResponse);
  }
}
