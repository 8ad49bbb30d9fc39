/* Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack: the callback FinalHttp runs on the main looper. */
package net.tsz.afinal.http;

public class AjaxCallBack<T> {
	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
