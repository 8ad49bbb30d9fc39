/*
 * Posts a usage report as the form fields type, tag and json to the stat path under
 * Cloudbox.SERVER. One reporter is shared by the whole process.
 */
package cn.tellarel.stat;

import android.content.Context;

import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.common.util.Logger;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Sends usage reports to the server, fire and forget; it never throws.
 */
public class StatReporter {
	private static StatReporter instance;

	/**
	 * Created lazily under the class lock; the context argument is not kept.
	 */
	public static synchronized StatReporter getInstance(Context context) {
		if (instance == null) {
			instance = new StatReporter();
		}
		return instance;
	}

	public void report(int type, String tag, String json) {
		try {
			AjaxParams params = new AjaxParams();
			params.put("type", String.valueOf(type));
			params.put("tag", tag);
			params.put("json", json);
			// The post returns at once. Only failure is handled, by logging its error number and
			// message.
			new FinalHttp().post(Cloudbox.SERVER + "stat", params, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					Logger.log("StatReporter", "report failed: " + errorNo + " " + strMsg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
