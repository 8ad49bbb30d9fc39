/*
 * Fetches, decrypts and runs Lua scripts for the carousel. ensureScript keeps the local copy
 * matching the entry's MD5. runScript loads the script into fresh standard globals with a hook
 * that stops it at a deadline or on interrupt, then turns the returned table into a ScriptResult.
 * As a thread it copies a LuaTask's inputs and queues message 3 on start. The finished flag,
 * guarded by the thread's lock and also set by markFinished, decides whether the outcome is posted
 * as 1 or 4, or as a late 2.
 */
package cn.tellarel.lua;

import android.os.Handler;

import cn.tellarel.common.util.Logger;
import cn.tellarel.utils.DigestListUtil;
import cn.tellarel.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.DebugLib;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * Runs one script of a LuaTask and tells its handler: 1 success, 4 failure, 3 timeout (posted
 * on start), 2 success after the timeout had already finished it.
 */
final class ScriptThread extends Thread {

	/** A run is cut off once it has taken this many times its timeout. */
	static final int CAP_FACTOR = 4;

	private final LuaControlInfo info;
	private final String source;
	private final int episode;
	private final String definition;
	private final String playUrl;
	private final int timeoutMs;
	private final Handler handler;
	private volatile ScriptResult result;
	private boolean finished;

	ScriptThread(LuaTask task, LuaControlInfo info) {
		this.info = info;
		this.source = task.source;
		this.episode = task.episode;
		this.definition = task.definition;
		this.timeoutMs = task.timeoutMs;
		this.handler = task.handler;
		// The play url is read once here, so the script sees the url as it was when the thread was
		// built.
		this.playUrl = task.controller.playData.getPlayUrl();
	}

	/**
	 * Makes sure the script file is there with the entry's MD5, downloading it if not; false when
	 * it still isn't.
	 */
	static boolean ensureScript(LuaControlInfo info) {
		String path = info.getLocalPath();
		if (path == null) {
			return false;
		}
		File file = new File(path);
		try {
			// A present file with the entry's MD5 is kept; otherwise the script is fetched again,
			// for example after the entry's md5 changed.
			if (file.isFile() && DigestListUtil.md5Hex(readAll(new FileInputStream(file))).equals(info.getMd5())) {
				return true;
			}
			// The download goes to memory first, so a copy with the wrong MD5 never overwrites the
			// file on disk.
			ByteArrayOutputStream download = new ByteArrayOutputStream();
			FileUtil.downloadToStream(info.getUrl(), download);
			byte[] data = download.toByteArray();
			if (!DigestListUtil.md5Hex(data).equals(info.getMd5())) {
				Logger.log("LuaController", "script " + info.getFilename() + " md5 differs");
				return false;
			}
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			Logger.log("LuaController", "script " + info.getFilename() + " not downloaded: " + e);
			return false;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/**
	 * Downloads, decrypts and runs the script with the input table as its argument. Null when the
	 * script isn't there; code 17 when it can't be decrypted, 16 when it crashes (or is cut off
	 * at the deadline or by an interrupt), 18 on any other failure.
	 */
	static ScriptResult runScript(LuaControlInfo info, LuaTable input, final long deadline) {
		if (!ensureScript(info)) {
			return null;
		}
		// A null text gives code 17, with LuaDecryptor.lastError copied as the error.
		String text = LuaDecryptor.decryptFile(info.getLocalPath());
		ScriptResult result;
		if (text == null) {
			result = new ScriptResult(17);
			result.error = LuaDecryptor.lastError;
			return result;
		}
		try {
			Globals globals = JsePlatform.standardGlobals();
			// The hook runs on every Lua instruction, so even a tight loop is stopped. Once the
			// clock passes the deadline, or the thread is interrupted, it throws LuaError, which
			// the catch below turns into code 16.
			globals.load(new DebugLib() {
				@Override
				public void onInstruction(int pc, Varargs v, int top) {
					if (System.currentTimeMillis() > deadline || Thread.currentThread().isInterrupted()) {
						throw new LuaError("script stopped");
					}
					super.onInstruction(pc, v, top);
				}
			});
			LuaValue ret = globals.load(text, info.getFilename()).call(input);
			result = new ScriptResult(0);
			if (ret.istable()) {
				result.error = ret.get("error").optjstring(null);
				result.tencent = ret.get("tencent").toboolean();
				result.urlType = ret.get("url_type").optint(-1);
				LuaValue items = ret.get("items");
				result.dataValid = items.istable();
				// Lua arrays start at 1. The loop stops at the first item missing a format or
				// value; that item is still added and leaves dataValid false, so isSuccess fails.
				for (int i = 1; result.dataValid && i <= items.length(); i++) {
					LuaValue it = items.get(i);
					ResultItem item = new ResultItem();
					item.format = it.get("format").optjstring("");
					item.value = it.get("value").optjstring("");
					item.duration = it.get("duration").optlong(0);
					result.dataValid = item.format.length() > 0 && item.value.length() > 0;
					result.items.add(item);
				}
			}
		} catch (LuaError e) {
			result = new ScriptResult(16);
			result.error = e.getMessage();
		} catch (Throwable e) {
			result = new ScriptResult(18);
			result.error = String.valueOf(e);
		}
		return result;
	}

	@Override
	public synchronized void start() {
		// The timeout message carries this thread as obj, so run() can remove just its own with
		// removeMessages(3, this).
		handler.sendMessageDelayed(handler.obtainMessage(3, this), timeoutMs);
		super.start();
	}

	@Override
	public void run() {
		LuaTable input = new LuaTable();
		input.set("data", info.getData());
		input.set("source", source);
		input.set("episode", episode);
		input.set("definition", definition);
		input.set("url", playUrl == null ? "" : playUrl);
		// For example, a 3000 ms timeout lets the script run until 12000 ms after this point.
		result = runScript(info, input, System.currentTimeMillis() + (long) timeoutMs * CAP_FACTOR);
		// A null result, when the script file cannot be had, counts as a failure.
		boolean success = result != null && result.isSuccess();
		synchronized (this) {
			// Whoever sets finished first decides. If markFinished already ran, a failure is
			// dropped and only a success is posted, as 2.
			if (!finished) {
				finished = true;
				handler.removeMessages(3, this);
				handler.obtainMessage(success ? 1 : 4, this).sendToTarget();
			} else if (success) {
				handler.obtainMessage(2, this).sendToTarget();
			}
		}
	}

	LuaControlInfo getControlInfo() {
		return info;
	}

	int getEpisode() {
		return episode;
	}

	String getSource() {
		return source;
	}

	ScriptResult getResult() {
		return result;
	}

	synchronized boolean isFinished() {
		return finished;
	}

	synchronized void markFinished() {
		finished = true;
	}

	/** The run goes on, so a late success can still refresh the cache; the cap ends runaway ones. */
	void release() {
		Logger.log("LuaController", "release script thread " + info.getFilename());
	}
}
