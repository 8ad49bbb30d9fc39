/*
 * Holds one script entry parsed from JSON and resolves its file against a folder shared by all
 * entries. fromJson maps svid to id, site to siteName, sync to usingResult and disk to
 * networkDisk. finish and execute are the only fields with setters, so they are the only ones that
 * change after parsing. getLocalPath stays null until setScriptDir runs; LunboPlayer sets the
 * folder in its constructor.
 */
package cn.tellarel.lua;

import java.io.File;

import org.json.JSONObject;

/**
 * One script entry: which script to run, with what data and how; also a carousel item.
 */
public class LuaControlInfo {
	/**
	 * This field is static, so the last folder set applies to every entry.
	 */
	private static File scriptDir;

	private String id;
	private String title;
	private String target;
	private String filename;
	private String url;
	private String md5;
	private String siteName;
	private String data;
	private int execute;
	private boolean usingResult;
	private int timeout;
	private boolean networkDisk;
	private boolean finish;

	/** Absent keys give "", 0 or false. */
	public static LuaControlInfo fromJson(JSONObject json) {
		LuaControlInfo info = new LuaControlInfo();
		info.id = json.optString("svid");
		info.title = json.optString("title");
		info.target = json.optString("target");
		info.filename = json.optString("filename");
		info.url = json.optString("url");
		info.md5 = json.optString("md5");
		info.siteName = json.optString("site");
		info.data = json.optString("data");
		info.execute = json.optInt("execute");
		// Only the value 1 counts as true; a sync of 2 or a missing key gives false. disk is read
		// the same way.
		info.usingResult = json.optInt("sync") == 1;
		info.timeout = json.optInt("timeout");
		info.networkDisk = json.optInt("disk") == 1;
		return info;
	}

	/** The folder the scripts are kept in, set by code that has a Context. */
	public static void setScriptDir(File dir) {
		scriptDir = dir;
	}

	/** Where the script is kept, or null while no folder is set. */
	public String getLocalPath() {
		// Joins the folder and the filename; for example, folder d and filename a.lua give
		// d/a.lua.
		return scriptDir == null ? null : new File(scriptDir, filename).getPath();
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getTarget() {
		return target;
	}

	public String getFilename() {
		return filename;
	}

	public String getUrl() {
		return url;
	}

	public String getMd5() {
		return md5;
	}

	public String getSiteName() {
		return siteName;
	}

	public String getData() {
		return data;
	}

	public boolean isNetworkDiskType() {
		return networkDisk;
	}

	public boolean isFinish() {
		return finish;
	}

	public void setFinish(boolean finish) {
		this.finish = finish;
	}

	public boolean isDataValid() {
		// Only the lengths are checked, so whitespace-only values pass.
		return filename.length() > 0 && data.length() > 0;
	}

	public boolean isUsingResult() {
		return usingResult;
	}

	public boolean isExecute() {
		return execute != 0;
	}

	public void setExecute(int execute) {
		this.execute = execute;
	}

	public boolean isTimeoutSet() {
		// Zero or a negative value means the entry has no timeout of its own; a missing key parses
		// as 0.
		return timeout > 0;
	}

	public int getTimeout() {
		return timeout;
	}

	@Override
	public String toString() {
		return "LuaControlInfo{filename=" + filename + ", site=" + siteName + ", execute=" + execute
				+ ", sync=" + usingResult + ", timeout=" + timeout + ", disk=" + networkDisk + ", finish=" + finish + "}";
	}
}
