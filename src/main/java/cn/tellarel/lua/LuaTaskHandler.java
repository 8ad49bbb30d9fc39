/*
 * Routes ScriptThread outcomes on the task's handler thread, using msg.what as the outcome kind: 1
 * success, 2 success with timeout set, 3 timeout, 4 failure. Outcomes take effect only when the
 * thread's episode equals the controller's current episode and the script's result is used. In
 * that case, success refreshes play data and reports, 2 refreshes with the timeout flag, a timeout
 * releases the thread and fails over, and a failure shows a reason and fails over. For scripts
 * whose result is unused, only timeouts are handled, and they never fail over. Messages for a
 * changed episode are logged and dropped.
 */
package cn.tellarel.lua;

import android.os.Handler;
import android.os.Message;

import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.common.util.Logger;

final class LuaTaskHandler extends Handler {

	final LuaTask task;	

	LuaTaskHandler(LuaTask task) {
		super();
		this.task = task;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// msg.obj must be the ScriptThread that posted the message; a null object is ignored.
		ScriptThread scriptThread = (ScriptThread) msg.obj;
		if (scriptThread == null) {
			Logger.log("LuaController", "handleMessage() " + msg.what + " thread null. give up.");
			return;
		}
		LuaControlInfo controlInfo = scriptThread.getControlInfo();
		// Comparing with the controller's current episode drops results for an episode the user
		// has already left.
		if (scriptThread.getEpisode() == task.controller.sourceInfo.getEpisode() 
				&& controlInfo.isUsingResult()) {
			if (msg.what == 1) {
				Logger.log("LuaController", "handleMessage() MSG_LUA_SCRIPT_SUCCESS. use new playinfo.");
				ScriptResult newResult = scriptThread.getResult();
				task.controller.showToast(LuaController.getLuaScriptName(controlInfo) + "源抓取成功， 使用抓取结果播放");
				LuaTask.refreshPlayData(task, scriptThread.getSource(), newResult, scriptThread.getControlInfo(), false);
				Logger.log("LuaController_test", "onTaskResult() 4");
				task.reportResult();
			} else if (msg.what == 2) {
				Logger.log("LuaController", "handleMessage() MSG_LUA_SCRIPT_SUCCESS_TO. refresh playinfo.");
				ScriptResult newResult = scriptThread.getResult();
				// Timeout flag true here, which keeps refreshPlayData from auto-switching the
				// definition; no report follows.
				LuaTask.refreshPlayData(task, scriptThread.getSource(), newResult, scriptThread.getControlInfo(), true);
			} else if (msg.what == 3) {
				Logger.log("LuaController", "handleMessage() MSG_LUA_SCRIPT_TIMEOUT");
				// A thread already marked finished has handled its outcome, so a late timeout is
				// ignored.
				if (!scriptThread.isFinished()) {
					Logger.log("LuaController", "handleMessage() MSG_LUA_SCRIPT_TIMEOUT. thread havn't finish. use origin playinfo");
					
					// Marked first, so a repeated timeout for this thread stops at the check
					// above.
					scriptThread.markFinished();
					
					// error report. 抓取超时
					ErrorReporter reporter = ErrorReporter.getInstance(Cloudbox.getInstance());
					reporter.report(scriptThread.getControlInfo(), 35,
							"LUA SCRIPT TIMEOUT");
					
					scriptThread.release();
					
					task.onScriptFailed("抓取超时");
				}
			} else if (msg.what == 4) {
				Logger.log("LuaController", "handleMessage() MSG_LUA_SCRIPT_FAILED. use origin playinfo");
				ScriptResult result = scriptThread.getResult();
				String msgDetail = "";
				// Checked in order: a null result, error codes 16, 17 and 18, then an error flag,
				// then invalid data. If none match, the toast text stays empty.
				if (result == null) {
					msgDetail = LuaController.getLuaScriptName(controlInfo) + "源抓取失败, 脚本需要更新/下载，未执行抓取.";
				} else if (result != null && result.getErrorCode() == 16) {
					msgDetail = LuaController.getLuaScriptName(controlInfo) + "源抓取失败，脚本执行Crash. ";
				} else if (result != null && result.getErrorCode() == 17) {
					msgDetail = LuaController.getLuaScriptName(controlInfo) + "源抓取失败，脚本解密失败. ";
				} else if (result != null && result.getErrorCode() == 18) {
					msgDetail = LuaController.getLuaScriptName(controlInfo) + "源抓取失败，未知错误. ";
				} else if (result != null && result.hasError()) {
					msgDetail = LuaController.getLuaScriptName(controlInfo) + "源抓取失败, 脚本执行返回error信息. ";
				} else if (result != null && !result.isDataValid()) {
					msgDetail = LuaController.getLuaScriptName(controlInfo) + "源抓取失败, 脚本执行返回数据有误. ";
				} 
				task.controller.showToast(msgDetail);
				Logger.log("LuaController", msgDetail);
				// Every failure kind fails over with the same reason, whatever detail was shown.
				task.onScriptFailed("抓取失败");
			}
		} else if (!controlInfo.isUsingResult()) {
			Logger.log("LuaController", "handleMessage() " + msg.what + " do not using lua script result.");
			if (msg.what == 3) {
				Logger.log("LuaController", "handleMessage() MSG_LUA_SCRIPT_TIMEOUT");
				if (!scriptThread.isFinished()) {
					Logger.log("LuaController", "handleMessage() MSG_LUA_SCRIPT_ASYNC_TIMEOUT. thread havn't finish. ");
					
					scriptThread.markFinished();
					
					// error report. 抓取超时
					ErrorReporter reporter = ErrorReporter.getInstance(Cloudbox.getInstance());
					reporter.report(scriptThread.getControlInfo(), 101,
							"LUA SCRIPT ASYNC TIMEOUT");
					
					scriptThread.release();
				}
			}
		} else if (scriptThread.getEpisode() != task.controller.sourceInfo.getEpisode()) {
			Logger.log("LuaController", "handleMessage() " + msg.what + " episode change from "
					+ scriptThread.getEpisode() + " to " + task.controller.sourceInfo.getEpisode() + ". give up.");
		}
	}

}
