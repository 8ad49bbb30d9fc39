/*
 * The session is built once per connection through HttpServer.newSession, so repeated handle()
 * calls reuse its streams and temp-file manager. IOExceptions from execute() go to the caller.
 */
package cn.tellarel.httpd;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;

/** One connection's NanoHTTPD session: each handle() reads a request and sends the reply. */
final class SessionHandler {
	private final NanoHTTPD.IHTTPSession session;

	SessionHandler(HttpServer server, Session session, InputStream input, OutputStream output, InetAddress address) {
		this.session = server.newSession(session, input, output, address);
	}

	void handle() throws IOException {
		session.execute();
	}
}
