/*
 * Runs the carousel item's script off the main thread, with fixed empty source, definition and url
 * and episode 0. start() queues MSG_TIMEOUT on the controller's timeoutHandler before the thread
 * begins. run() and cancel() share the cancelled flag under the task's lock, so a result is
 * posted, and the timeout removed, only if cancel() has not run first.
 */
package cn.tellarel.lua;

import org.luaj.vm2.LuaTable;

/**
 * The carousel's script run: the item's script with its data only. It posts a timeout to the
 * controller's handler on start and the result when done; after cancel() nothing is delivered.
 */
final class FetchTask extends Thread {
	static final int MSG_RESULT = 1;
	static final int MSG_TIMEOUT = 2;

	private final LunboLuaController controller;
	private final LuaControlInfo info;
	private boolean cancelled;

	FetchTask(LunboLuaController controller, LuaControlInfo info) {
		this.controller = controller;
		this.info = info;
	}

	@Override
	public synchronized void start() {
		controller.timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, controller.timeout);
		super.start();
	}

	@Override
	public void run() {
		LuaTable input = new LuaTable();
		input.set("data", info.getData());
		input.set("source", "");
		input.set("episode", 0);
		input.set("definition", "");
		input.set("url", "");
		// The run is cut off at CAP_FACTOR times the timeout; for example, a 5000 ms timeout
		// allows 20000 ms. The result is null when the script file cannot be had.
		ScriptResult result = ScriptThread.runScript(info, input, System.currentTimeMillis() + (long) controller.timeout * ScriptThread.CAP_FACTOR);
		synchronized (this) {
			if (!cancelled) {
				cancelled = true;
				controller.timeoutHandler.removeMessages(MSG_TIMEOUT);
				controller.timeoutHandler.obtainMessage(MSG_RESULT, result).sendToTarget();
			}
		}
	}

	/** Drops the pending timeout and any undelivered result, and stops the Lua run. */
	synchronized void cancel() {
		cancelled = true;
		controller.timeoutHandler.removeCallbacksAndMessages(null);
		interrupt();
	}
}
