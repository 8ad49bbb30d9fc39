/*
 * Built by ScriptThread.runScript, which sets its package fields directly; callers read it through
 * the getters. A run succeeds only with code 0, no error text, a valid items table and at least
 * one item, so an empty items table fails. urlType stays -1 unless the script returns url_type.
 */
package cn.tellarel.lua;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What one script run gave: its items, or an error code (16 crashed, 17 not decrypted, 18 other
 * failure), or the error text the script returned.
 */
public class ScriptResult {
	final List<ResultItem> items = new ArrayList<ResultItem>();
	int errorCode;
	String error;
	boolean tencent;
	int urlType = -1;
	/** The script returned a table whose items all have a format and a value. */
	boolean dataValid;
	private LuaControlInfo controlInfo;

	ScriptResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public List<ResultItem> getItems() {
		return items;
	}

	public boolean isSuccess() {
		return errorCode == 0 && !hasError() && isDataValid() && items.size() > 0;
	}

	public void setControlInfo(LuaControlInfo controlInfo) {
		this.controlInfo = controlInfo;
	}

	public LuaControlInfo getControlInfo() {
		return controlInfo;
	}

	public boolean isTencentSource() {
		return tencent;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public boolean hasError() {
		return !TextUtils.isEmpty(error);
	}

	public boolean isDataValid() {
		return dataValid;
	}

	public int getUrlType() {
		return urlType;
	}
}
