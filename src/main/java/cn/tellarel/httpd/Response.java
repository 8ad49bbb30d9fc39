/*
 * Wraps NanoHTTPD's one-string response constructor so handlers can return HTML.
 */
package cn.tellarel.httpd;

import fi.iki.elonen.NanoHTTPD;

/** A 200 text/html reply. */
public class Response extends NanoHTTPD.Response {
	public Response(String html) {
		super(html);
	}
}
