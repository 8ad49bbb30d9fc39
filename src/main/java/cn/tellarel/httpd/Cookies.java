/*
 * Parses the request's cookie header into a name-to-value map, iterates over those names, and adds
 * one Set-Cookie header per cookieList entry to a response.
 */
package cn.tellarel.httpd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Cookies implements Iterable<String> {
	final HttpServer server;
	private HashMap<String, String> cookies;
	private ArrayList<Cookie> cookieList;

	public Cookies(HttpServer server, Map headers) {
		this.server = server;
		this.cookies = new HashMap<String, String>();
		this.cookieList = new ArrayList<Cookie>();
		String str = (String)headers.get("cookie");
		if (str != null) {
			for (String item : str.split(";")) {
				// Items need exactly one '=': "a=1; b=2" keeps both, "x" and "a=b=c" are dropped,
				// and a repeated name keeps its last value.
				String[] pair = item.trim().split("=");
				if (pair.length == 2) {
					this.cookies.put(pair[0], pair[1]);
				}
			}
		}
	}

	public final void addCookieHeaders(Response response) {
		for (Cookie cookie : this.cookieList)
			response.addHeader("Set-Cookie", cookie.getHeader());
	}

	@Override
	public final Iterator<String> iterator() {
		return this.cookies.keySet().iterator();
	}
}
