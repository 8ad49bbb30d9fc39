/*
 * Runs one fetch for a fixed source, episode and definition, trying that source's scripts in list
 * order. startWork picks a timeout and either launches a ScriptThread for the current script or
 * reports the existing URL. The thread's outcome arrives through LuaTaskHandler, which calls
 * refreshPlayData and reportResult on success, or onScriptFailed. onScriptFailed advances to the
 * next script or, after the last one, reports the server URL. The detached flag and the
 * controller's destroyed flag are checked before each start, refresh and report, so a replaced
 * task has no further effect.
 */
package cn.tellarel.lua;

import android.os.Handler;
import android.text.TextUtils;

import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.common.play.DefinitionUtil;
import cn.tellarel.exitnotice.MediaSources;
import cn.tellarel.common.play.PlayCallback;
import cn.tellarel.common.util.Logger;
import cn.tellarel.utils.DigestListUtil;

import java.util.List;

final class LuaTask {

	/**
	 * 数据.视频源
	 */
	String source;

	/**
	 * 数据.剧集（电影默认为0）
	 */
	int episode;

	/**
	 * 数据.清晰度
	 */
	String definition;
	
	/**
	 * 激活状态.
	 */
	boolean working;

	/**
	 * 解绑
	 */
	private boolean detached;
	
	/**
	 * Taken from the cache at construction; when null or empty, currentInfo stays null and
	 * scriptIndex stays -1.
	 */
	private List<LuaControlInfo> scripts;
	
	/**
	 * Index of currentInfo in scripts; it only grows, one step per failover.
	 */
	private int scriptIndex;

	private LuaControlInfo currentInfo;

	/**
	 * Reset in startWork for each script: the script's own timeout if set, else 10000 for
	 * network-disk scripts, else 5000.
	 */
	int timeoutMs;

	final LuaController controller;
	
	/**
	 * The no-argument Handler binds to the creating thread's Looper, so a task must be constructed
	 * on a thread that has one.
	 */
	Handler handler;

	LuaTask(LuaController controller, final String source, final int episode, final String definition) {
		super();
		this.controller = controller;
		working = false;
		detached = false;
		scriptIndex = -1;
		// This is the default timeout. startWork picks the timeout again for each script.
		timeoutMs = 5000;
		handler = new LuaTaskHandler(this);
		this.source = source;
		this.episode = episode;
		this.definition = definition;
		scripts = controller.resultCache.getScripts(source);
		if (DigestListUtil.isNotEmpty(scripts)) {
			Logger.log("LuaController", "source " + source
					+ " has " + scripts.size() + " lua scrpit. ");
			currentInfo = scripts.get(0);
			scriptIndex = 0;
		}
	}

	/**
	 * 用脚本抓取结果替换播放数据，当前源相同时刷新清晰度。
	 */
	static void refreshPlayData(LuaTask task, String source, ScriptResult result, LuaControlInfo info, boolean timeout) {
		// Drops the update entirely for a detached task or a destroyed player.
		if (!task.isDetached() && !task.controller.destroyed) {
			// Marking the info finished and attaching it lets startWork skip re-running this
			// script and lets reportPlayFailure find it.
			if (result != null && result.isSuccess() && info != null) {
				info.setFinish(true);
				result.setControlInfo(info);
			}
			// Play data and definitions are touched only when updateResult says the stored result
			// changed.
			if (task.controller.resultCache.updateResult(source, result)) {
				Logger.log("LuaController", "isFromNetworkDisk(): " + info.isNetworkDiskType() + " isTimeout: " + timeout);
				// Auto-switch is considered only for network-disk scripts whose result arrived
				// without a timeout.
				boolean autoSwitch = info.isNetworkDiskType() && !timeout ? task.shouldAutoSwitchDefinition(source, result) : false;
				// On a URL-type mismatch the info is un-finished so the script can run again; for
				// the one special source kind it is also set not to execute.
				if (!task.controller.resultCache.matchesUrlType(source, result) && result != null && result.isSuccess() && info != null) {
					info.setFinish(false);
					if (result.isTencentSource()) {
						task.controller.showToast("腾讯源urlType不同， 不使用Lua抓取结果");
						info.setExecute(0);
					}
				}
				Logger.log("LuaController", "lua script " + source + " result changed. replace play url data & refresh.");
				// Definitions refresh only if the player still shows this source; otherwise the
				// new data just stays cached.
				if (TextUtils.equals(source, task.controller.sourceInfo.getSource().key)) {
					Logger.log("LuaController", "source same. call setDef()");
					task.controller.playData.setDef();
					if (autoSwitch) {
						task.controller.sourceInfo.setDefinition(DefinitionUtil.getName(DefinitionUtil.getDefault()));
						task.controller.showToast(LuaController.getLuaScriptName(info) + "源 自动切换到至 默认清晰度");
						Logger.log("LuaController", "switch for def: " + DefinitionUtil.getName(DefinitionUtil.getDefault()));
					}
				} else {
					Logger.log("LuaController", "source changed. only replace play data.");
				}
			} else {
				Logger.log("LuaController", "lua script " + source + " result do not changed. do not replace play data.");
			}
		} else {
			Logger.log("LuaController", "Current Task is detached. Discard refresh play data.");
		}
	}
	
	/**
	 * True only when all three hold: the current definition is not the default, the source's known
	 * definitions lack the default (an empty list counts as lacking it), and some item's format
	 * equals the default name. For example, current "hd", default "sd", known ["hd"], items with
	 * "sd" gives true.
	 */
	final boolean shouldAutoSwitchDefinition(final String source, final ScriptResult result) {
		boolean shouldSwitch = false;
		if (result == null || DigestListUtil.isEmpty(result.getItems())) {
			Logger.log("LuaController", "checkIfAutoSwitchDefinition() script result is null "
					+ "or result item is null");
			return shouldSwitch;
		} else {
			String currentDef = controller.sourceInfo.getDefinition();
			String def = DefinitionUtil.getName(DefinitionUtil.getDefault());
			boolean con1 = !MediaSources.isSameDefinition(currentDef, def);
			List<String> definitions = controller.resultCache.getDefinitions(source);
			boolean con2 = true;
			if (DigestListUtil.isNotEmpty(definitions)) {
				con2 = !definitions.contains(def);
			}
			boolean con3 = false;
			for (ResultItem item : result.getItems()) {
				Logger.log("LuaController", "checkIfAutoSwitchDefinition() resultItem.format: " + item.format);
				if (item.format.equals(def)) {
					con3 = true;
					break;
				}
			}
			Logger.log("LuaController", "checkIfAutoSwitchDefinition() con1: "
					+ con1 + " con2: " + con2 + " con3: " + con3);
			if (con1 && con2 && con3) {
				shouldSwitch = true;
			}
			return shouldSwitch;
		}
	}
	
	private boolean hasNextScript() {
		// With 3 scripts, index 1 gives true and index 2 gives false.
		return scripts.size() > (scriptIndex + 1);
	}

	final void reportResult() {
		// Cleared even when the report is discarded, so a detached task never stays marked
		// working.
		working = false;
		// The current play url goes to the player's callback.
		if (!isDetached() && !controller.destroyed) {
			try {
				Logger.log("LuaController", "onTaskResult() isPlayerDestroyed: " + controller.destroyed);
				PlayCallback callback = controller.playerCallback;
				// The flags are checked again here, right before handing the URL to the player.
				if (callback != null && !isDetached() && !controller.destroyed) {
					callback.onPlayUrl(controller.playData.getPlayUrl());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.log("LuaController", "Current Task is detached. discard onTaskResult()");
		}
	}
	
	/**
	 * With another script left, it advances and restarts. After the last script, it reports the
	 * current play URL. With an empty list nothing is reported here; startWork reports that case
	 * itself.
	 */
	public final void onScriptFailed(final String reason) {
		if (hasNextScript()) {			
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append(LuaController.getLuaScriptName(currentInfo));
			sBuilder.append("源抓取失败，切换到下一脚本抓取");
			Logger.log("LuaController", sBuilder.toString());
			sBuilder = new StringBuilder();
			sBuilder.append(LuaController.getLuaScriptName(currentInfo));
			sBuilder.append("源:");
			sBuilder.append(reason).append("，切换到下一脚本抓取");
			controller.showToast(sBuilder.toString());
			if (hasNextScript()) {
				scriptIndex++;
				currentInfo = scripts.get(scriptIndex);
				startWork();
			}
			return;
		}
		if (DigestListUtil.isNotEmpty(scripts)) {
			StringBuilder sBuilder = new StringBuilder();
			String message;
			// The only difference is whether the toast says every script was tried.
			if (scripts.size() == 1) {
				sBuilder.append(LuaController.getLuaScriptName(currentInfo));
				sBuilder.append("源:");
				sBuilder.append(reason).append("，使用服务器播放地址");
				message = sBuilder.toString();
			} else {
				sBuilder.append(LuaController.getLuaScriptName(currentInfo));
				sBuilder.append("源:");
				sBuilder.append(reason).append("，所有脚本已尝试，使用服务器播放地址");
				message = sBuilder.toString();
			}
			controller.showToast(message);
			Logger.log("LuaController", "源:" + reason + "，所有脚本已尝试，使用服务器播放地址");
			reportResult();
		}
	}

	/**
	 * @return the detached
	 */
	public final synchronized boolean isDetached() {
		return detached;
	}

	public final synchronized void detach() {
		this.detached = true;
	}

	public final void startWork() {
		// 避免解绑后的异步调用进入work状态
		if (isDetached() || controller.destroyed) {
			Logger.log("LuaController", "Current Task is detached. discard startWork()");
		} else { 
			LuaControlInfo luaInfo = currentInfo;
			if (luaInfo != null) {
				// A script-specific timeout takes priority over the type-based defaults.
				if (luaInfo.isTimeoutSet()) {
					timeoutMs = luaInfo.getTimeout();
				}
				else if (luaInfo.isNetworkDiskType()) {
					timeoutMs =  10000;
				}
				else {
					timeoutMs =  5000;
				}
			}
			// Set on the fallback path too; reportResult clears it.
			working = true;
			Logger.log("LuaController", "luaInfo: " + luaInfo);
			// A thread starts only for a script that may execute, has not finished, and has valid
			// control data.
			if (luaInfo != null 
					&& luaInfo.isExecute()
					&& !luaInfo.isFinish()
					&& luaInfo.isDataValid()) {
				Logger.log("LuaController", String.valueOf(timeoutMs) + " timeout span for script: " +
						luaInfo.getFilename());
				String msg = (luaInfo.isUsingResult() ? "开始抓取 " : "开始异步抓取 ")
						+ LuaController.getLuaScriptName(luaInfo) + "源";
				Logger.log("LuaController", msg);
				controller.showToast(msg);
				new ScriptThread(this, luaInfo).start();
				// The task does not wait for a script whose result is unused; it fails over at
				// once while that thread keeps running in the background.
				if (!luaInfo.isUsingResult()) {
					// 异步情况下代码轮循
					onScriptFailed("异步情况下轮循");
				}
			}
			else {
				if (luaInfo != null) {
					Logger.log("LuaController", "use original play info. luaInfo != null:" + (luaInfo != null)
							+ " luaInfo.isExecute():" + luaInfo.isExecute()
							+ " !luaInfo.isFinish()" + (!luaInfo.isFinish()));
					// 1 play url 无效
					if (!luaInfo.isDataValid()) {
						controller.showToast(LuaController.getLuaScriptName(luaInfo) + "源: Lua脚本控制信息错误，"
								+ " 使用当前播放地址");
						ErrorReporter reporter = ErrorReporter.getInstance(Cloudbox.getInstance());
						reporter.report(luaInfo, 36, "LUA CONTROL INFO INVALID");
						onScriptFailed("控制信息有误");
						return;
					}
					// 2 finish
					else if (luaInfo.isFinish()) {
						controller.showToast(LuaController.getLuaScriptName(luaInfo) + "源: Lua脚本已执行过，"
								+ " 使用当前播放地址");
					}
					// 3 execute
					else if (!luaInfo.isExecute()) {
						controller.showToast(LuaController.getLuaScriptName(luaInfo) + "源: 不执行Lua脚本，"
								+ " 使用当前播放地址");
						onScriptFailed("不执行");
						return;
					}
				}
				else {
					Logger.log("LuaController", "use original play into. luaInfo null.");
					controller.showToast(controller.playData.getSourceName() + "源: 无Lua信息，"
							+ " 使用服务器播放地址");
				}
				Logger.log("LuaController_test", "onTaskResult() 2");
				// Reached for a finished script or a missing control info.
				reportResult();
			}
		}
	}

}
