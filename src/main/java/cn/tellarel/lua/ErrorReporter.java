/*
 * Lazily creates one shared reporter. Each failure is posted as the form fields code, desc,
 * filename and site to the server's lua/error path, and ReportCallback only logs the outcome.
 */
package cn.tellarel.lua;

import android.content.Context;

import cn.tellarel.cloudbox.Cloudbox;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxParams;

/**
 * Tells the server about a script that failed: 35 sync timeout, 36 invalid control info, 39 play
 * failed with a script url, 101 async timeout. It never throws into its callers.
 */
public class ErrorReporter {
	private static ErrorReporter instance;

	/** The context may be null; nothing here needs one. */
	public static synchronized ErrorReporter getInstance(Context context) {
		if (instance == null) {
			instance = new ErrorReporter();
		}
		return instance;
	}

	public void report(LuaControlInfo info, int code, String desc) {
		// Any exception while building or sending, such as from a null info, is caught and
		// printed, so reporting never breaks the caller's flow.
		try {
			AjaxParams params = new AjaxParams();
			params.put("code", String.valueOf(code));
			params.put("desc", desc);
			params.put("filename", info.getFilename());
			params.put("site", info.getSiteName());
			new FinalHttp().post(Cloudbox.SERVER + "lua/error", params, new ReportCallback());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
