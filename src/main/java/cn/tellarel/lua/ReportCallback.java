/*
 * Logs a report request's outcome under the tag LuaReport: the reply body on success, or the error
 * number and message on failure.
 */
package cn.tellarel.lua;

import cn.tellarel.common.util.Logger;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * Reports need no answer: this only logs it.
 */
final class ReportCallback extends AjaxCallBack<Object> {

	@Override
	public void onSuccess(Object t) {
		Logger.log("LuaReport", "report sent: " + t);
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		Logger.log("LuaReport", "report failed: " + errorNo + " " + strMsg);
	}
}
