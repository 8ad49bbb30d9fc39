/*
 * Stand-in for the afinal library's HTTP client (net.tsz.afinal.FinalHttp), which no registry
 * serves. Real HTTP over HttpURLConnection on a background thread; the callback runs on the main
 * looper: onStart first, then onSuccess(body as String) for a 2xx reply, else
 * onFailure(error, HTTP status or 0, body or message).
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public void configUserAgent(String userAgent) {
		headers.put("User-Agent", userAgent);
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/** GET. */
	public void get(String url, AjaxCallBack<?> callBack) {
		send(url, null, callBack);
	}

	/** POST of the params as an application/x-www-form-urlencoded form. */
	public void post(String url, AjaxParams params, AjaxCallBack<?> callBack) {
		send(url, params == null ? "" : params.toString(), callBack);
	}

	@SuppressWarnings("unchecked")
	private void send(final String url, final String form, AjaxCallBack<?> cb) {
		final AjaxCallBack<Object> callBack = (AjaxCallBack<Object>) cb;
		final Map<String, String> sent = new LinkedHashMap<String, String>(headers);
		MAIN.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		// A new daemon thread and a single attempt per request, unlike afinal's FinalHttp, which
		// runs requests on a thread pool and retries failed ones.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				int status = 0;
				String body;
				Throwable error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					for (Map.Entry<String, String> h : sent.entrySet()) {
						conn.setRequestProperty(h.getKey(), h.getValue());
					}
					if (form != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(form.getBytes("UTF-8"));
						out.close();
					}
					status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					body = in == null ? "" : readAll(in);
					conn.disconnect();
				} catch (Throwable e) {
					error = e;
					body = e.getMessage();
				}
				final int code = status;
				final String text = body;
				final Throwable failure = error != null || code / 100 == 2 ? error : new IOException("HTTP " + code);
				MAIN.post(new Runnable() {
					public void run() {
						if (failure == null) {
							callBack.onSuccess(text);
						} else {
							callBack.onFailure(failure, code, text);
						}
					}
				});
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
