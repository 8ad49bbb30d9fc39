/*
 * Single-method callback taking a response body string; Cloudbox implements it.
 */
package cn.tellarel.callback;

public interface ResultCallback {
	void onSuccess(String body);
}
