/*
 * Binds its own ServerSocket in start() and serves it from a daemon thread running AcceptLoop,
 * taking over NanoHTTPD's start and stop. Connections are registered with NanoHTTPD through
 * trackSocket and unregistered through untrackSocket. newSession wraps a connection's streams in
 * NanoHTTPD's HTTPSession. executor and sessionFactory are package fields that default to one new
 * daemon thread per task and one new Session per call. Calling stop() before start() only closes
 * registered connections, because a null socket and a null thread are skipped.
 */
package cn.tellarel.httpd;

import fi.iki.elonen.NanoHTTPD;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executor;

/**
 * NanoHTTPD (com.nanohttpd 2.1.1) run by this package's own accept loop and connection handler.
 * A null host listens on every interface.
 */
public abstract class HttpServer extends NanoHTTPD {
	interface SessionFactory {
		Session create();
	}

	private final String host;
	private final int port;
	private Thread thread;
	ServerSocket serverSocket;
	/**
	 * Each task runs on a new daemon thread, so open connections never keep the process alive.
	 */
	Executor executor = new Executor() {
		public void execute(Runnable runnable) {
			Thread t = new Thread(runnable);
			t.setDaemon(true);
			t.start();
		}
	};
	SessionFactory sessionFactory = new SessionFactory() {
		public Session create() {
			return new Session();
		}
	};

	public HttpServer(String host, int port) {
		super(host, port);
		this.host = host;
		this.port = port;
	}

	@Override
	public void start() throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.bind(host != null ? new InetSocketAddress(host, port) : new InetSocketAddress(port));
		thread = new Thread(new AcceptLoop(this));
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void stop() {
		// Closing the server socket first makes a blocked accept() throw. The loop thread has to
		// end on that for the join() below to return.
		closeQuietly(serverSocket);
		closeAllConnections();
		try {
			if (thread != null)
				thread.join();
		} catch (InterruptedException e) {
		}
	}

	void trackSocket(Socket socket) {
		registerConnection(socket);
	}

	void untrackSocket(Socket socket) {
		unRegisterConnection(socket);
	}

	static void closeSocket(Socket socket) {
		closeQuietly(socket);
	}

	static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null)
				closeable.close();
		} catch (IOException e) {
		}
	}

	IHTTPSession newSession(Session session, InputStream input, OutputStream output, InetAddress address) {
		return new HTTPSession(session, input, output, address);
	}
}
