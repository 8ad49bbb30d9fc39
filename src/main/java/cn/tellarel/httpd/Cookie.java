/*
 * Exposes NanoHTTPD's cookie header text to this package through getHeader.
 */
package cn.tellarel.httpd;

import fi.iki.elonen.NanoHTTPD;

class Cookie extends NanoHTTPD.Cookie {
	Cookie(String name, String value) {
		super(name, value);
	}

	String getHeader() {
		return getHTTPHeader();
	}
}
