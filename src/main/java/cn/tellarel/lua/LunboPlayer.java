/*
 * The owner calls update() to refresh every entry's script on a background thread, then
 * play(index) for each item. play stops the previous LunboLuaController before building a new one
 * from this player. destroy() sets playerDestroyed, which suppresses a late update callback, and
 * stops the running controller.
 */
package cn.tellarel.lua;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.List;

/**
 * Joins the carousel to its scripts: downloads them, then runs the script of the item played.
 */
public class LunboPlayer {
	List<LuaControlInfo> infos;
	int index;
	LuaCallback callback;
	boolean playerDestroyed;
	private final Activity activity;
	private LunboLuaController controller;

	public LunboPlayer(Activity activity, LuaCallback callback, List<LuaControlInfo> infos) {
		this.activity = activity;
		this.callback = callback;
		this.infos = infos;
		// Setting the shared script folder here is what makes getLocalPath non-null for every
		// entry.
		LuaControlInfo.setScriptDir(activity.getDir("lua", Context.MODE_PRIVATE));
	}

	final void showMessage(String message) {
		if (DebugConfig.debugToast) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Downloads the scripts that are missing or stale, then reports the update even if some
	 * failed: their items get an empty url and are skipped.
	 */
	public void update() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				for (LuaControlInfo info : infos) {
					ScriptThread.ensureScript(info);
				}
				// Posted to the main looper, so the callback runs on the UI thread; it is skipped
				// if destroy() came first.
				main.post(new Runnable() {
					public void run() {
						if (!playerDestroyed) {
							callback.onLuaUpdateSuccess();
						}
					}
				});
			}
		}.start();
	}

	public void play(int index) {
		if (controller != null) {
			controller.stop();
		}
		this.index = index;
		controller = new LunboLuaController(this);
		controller.start();
	}

	public void destroy() {
		playerDestroyed = true;
		if (controller != null) {
			controller.stop();
		}
	}
}
