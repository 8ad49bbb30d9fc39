/*
 * Chooses and reports the play URL for the current source by running that source's Lua scripts
 * through a LuaTask. determinePlayUrl refreshes the shared state, cache and callback fields from
 * PlayData. If the existing task's source already has a cached script result, it re-reports the
 * current URL; otherwise it detaches any running task and starts a new one. LuaTask and
 * LuaTaskHandler read the package-private fields directly, and check the destroyed flag before
 * starting, refreshing or reporting.
 */
package cn.tellarel.lua;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import cn.tellarel.exitnotice.MediaSources;
import cn.tellarel.common.play.PlayCallback;
import cn.tellarel.common.play.PlayData;
import cn.tellarel.common.play.PlayState;
import cn.tellarel.common.util.Logger;

import java.util.List;

public final class LuaController {

	/**
	 * Assigned only by determinePlayUrl, which must run before reportPlayFailure, since that
	 * method dereferences these fields directly.
	 */
	PlayState sourceInfo;

	MediaSources resultCache;

	PlayCallback playerCallback;

	private LuaTask task;

	/**
	 * Set once by onPlayerDestroy and never reset, so this controller cannot start or report
	 * anything after the player is gone.
	 */
	boolean destroyed = false;

	private Activity activity;

	PlayData playData;

	public LuaController(Activity activity, PlayData playData) {
		this.activity = activity;
		this.playData = playData;
	}

	/**
	 * 返回脚本对应的源名称，网盘类型按脚本文件名区分。
	 */
	static String getLuaScriptName(LuaControlInfo info) {
		// Network-disk scripts are named by filename prefix; a filename such as "xunlei_a.lua"
		// takes the second branch. An empty filename or an unmatched prefix leaves the empty
		// string. Other scripts use the site name.
		String name;
		if (info.isNetworkDiskType()) {
			name = "";
			if (!TextUtils.isEmpty(info.getFilename())) {
				if (info.getFilename().startsWith("vmall")) {
					name = "华为网盘";
				} else if (info.getFilename().startsWith("xunlei")) {
					name = "迅雷网盘";
				} else if (info.getFilename().startsWith("baiduyun")) {
					name = "百度云";
				}
			}
		} else {
			name = info.getSiteName();
		}
		return name;
	}
	
	final void showToast(String string) {
		// Toasts are debug diagnostics; with the flag off, users see none of the messages passed
		// here.
		if (DebugConfig.debugToast) {
			Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 更新相关信息。
	 * 进行播放地址抓取.
	 */
	public final void determinePlayUrl() {
		// setp#1 初始化相关字段。
		sourceInfo = playData.getPlayState();
		resultCache = playData.getMediaSources();
		playerCallback = playData.getPlayCallback();
		boolean needReport = false;
		// Only a task from an earlier call can be reused, so the first call always falls through
		// and starts a fetch.
		if (task != null) {
			// Any cached result counts, not just the current definition: a result stored only for
			// "hd" still triggers reuse while "sd" is selected.
			List<String> definitions = resultCache.getDefinitions(sourceInfo.getSource().key);
			for (String s : definitions) {
				ScriptResult r = resultCache.getResult(sourceInfo.getSource().key, s);
				if (r != null) {
					needReport = true;
					break;
				}
			}
			if (needReport) {
				// 当前源已经抓取过，使用当前Task的结果
				Logger.log("LuaController", "该源Lua脚本已执行过， 使用当前播放地址");
				showToast(playData.getSourceName() + "源: Lua脚本已执行过， 使用当前播放地址");
				// Nothing is re-run; the old task just passes playData's current URL to the
				// callback, subject to its own detached check.
				task.reportResult();
				return;
			}
		}
		// 非保存的情况下进行抓取。
		String source = sourceInfo.getSource().key;
		int episode = sourceInfo.getEpisode();
		String definition = sourceInfo.getDefinition();
		Logger.log("LuaController", "determinePlayUrl() source: " + source);
		// Detaching makes the old task's late handler messages and failover calls drop out instead
		// of overwriting the new task's state.
		if (task != null && task.working) {
			task.detach();
		}
		// The constructor reads resultCache, so it must come after the field assignments above.
		task = new LuaTask(this, source, episode, definition);
		task.startWork();
	}

	/**
	 * 播放失败，上报错误信息。
	 */
	public final void reportPlayFailure() {
		Logger.log("LuaEngine", "onPlayStatus success: false");
		// Silent return when no result exists for the current source and definition, or it lacks
		// control info.
		ScriptResult result = resultCache.getResult(sourceInfo.getSource().key, sourceInfo.getDefinition());
		if (result == null) {
			return;
		}
		LuaControlInfo luaInfo = result.getControlInfo();
		if (luaInfo == null) {
			return;
		}
		// Reports only when the failing URL came from a finished, valid script result that was
		// used for playback.
		if (luaInfo.isFinish() 
				&& luaInfo.isDataValid() 
				&& luaInfo.isUsingResult()) {
			String desc = "url: " + playData.getPlayUrl() + " 播放失败";
			ErrorReporter reporter = ErrorReporter.getInstance(activity); 
			reporter.report(luaInfo, 39, desc);
		}
	}

	public final void onPlayerDestroy() {
		Logger.log("LuaController", "onPlayerDestory()");
		// Setting the flag before detaching means the current task and any later task see the
		// destroyed state.
		destroyed = true;
		Logger.log("LuaController", "onPlayerDestory() isPlayerDestroyed: " + destroyed);
		if (task != null) {
			Logger.log("LuaController", "onPlayerDestory() set detached true");
			task.detach();
		}
	}

}
