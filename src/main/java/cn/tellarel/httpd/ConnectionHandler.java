/*
 * Runs one accepted connection on an executor thread: it builds a session and a SessionHandler
 * over the socket's streams, calls handle repeatedly until the socket is closed, and always closes
 * both streams and the socket and untracks it afterwards.
 */
package cn.tellarel.httpd;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

final class ConnectionHandler implements Runnable {
	final AcceptLoop acceptLoop;
	private final InputStream input;
	private final Socket socket;

	ConnectionHandler(AcceptLoop acceptLoop, InputStream input, Socket socket) {
		this.acceptLoop = acceptLoop;
		this.input = input;
		this.socket = socket;
	}

	@Override
	public final void run() {
		OutputStream outputStream = null;
		try {
			outputStream = socket.getOutputStream();
			Session session = acceptLoop.server.sessionFactory.create();
			SessionHandler handler = new SessionHandler(acceptLoop.server, session, this.input, outputStream,
					socket.getInetAddress());
			while (!socket.isClosed()) {
				handler.handle();
			}
		} catch (Exception e) {
			// The shutdown SocketException is recognised only by its message text and ends the
			// handler quietly; any other failure is printed.
			if(e instanceof SocketException
					&& "NanoHttpd Shutdown".equals(e.getMessage()))
				return;
			e.printStackTrace();
		} finally {
			HttpServer.closeQuietly(outputStream);
			HttpServer.closeQuietly(this.input);
			HttpServer.closeSocket(this.socket);
			this.acceptLoop.server.untrackSocket(this.socket);
		}
	}
}
