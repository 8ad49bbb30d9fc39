/*
 * Receives a FetchTask's messages on the main looper and passes them to its LunboLuaController. A
 * result goes straight to onTaskResult, while a timeout first stops the controller and then
 * reports null, so both paths end in onTaskResult.
 */
package cn.tellarel.lua;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The carousel controller's main-thread end: a FetchTask's result, or its timeout, which stops
 * the task and gives an empty url.
 */
final class TimeoutHandler extends Handler {
	final LunboLuaController controller;

	TimeoutHandler(LunboLuaController controller) {
		super(Looper.getMainLooper());
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		// Once the host player is destroyed, every pending message is dropped, so neither path
		// reaches the controller.
		if (controller.host.playerDestroyed) {
			return;
		}
		if (msg.what == FetchTask.MSG_RESULT) {
			controller.onTaskResult((ScriptResult) msg.obj);
		} else if (msg.what == FetchTask.MSG_TIMEOUT) {
			controller.stop();
			controller.onTaskResult(null);
		}
	}
}
