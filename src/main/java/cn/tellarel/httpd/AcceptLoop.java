/*
 * Accepts connections on the server's listening socket until it is closed, tracks each one, gives
 * it the server's read timeout, and hands its input stream to the executor as a ConnectionHandler.
 */
package cn.tellarel.httpd;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

final class AcceptLoop implements Runnable {
	final HttpServer server;

	AcceptLoop(HttpServer server) {
		this.server = server;
	}

	@Override
	public final void run() {
		do {
			Socket finalAccept = null;
			try {
				finalAccept = server.serverSocket.accept();
				server.trackSocket(finalAccept);
				finalAccept.setSoTimeout(HttpServer.SOCKET_READ_TIMEOUT);
				InputStream inputStream = finalAccept.getInputStream();
				if (inputStream == null) {
					HttpServer.closeSocket(finalAccept);
					server.untrackSocket(finalAccept);
				} else {
					server.executor.execute(new ConnectionHandler(this, inputStream, finalAccept));
				}
			} catch (IOException e) {
				// When accept itself fails, as after the listener is closed, finalAccept is still
				// null, so nothing is closed here and the loop test ends the thread.
				if (finalAccept != null) {
					HttpServer.closeSocket(finalAccept);
					server.untrackSocket(finalAccept);
				}
			}
		} while (!server.serverSocket.isClosed());
	}
}
