/*
 * Stand-in for the app's backend server (the base url Cloudbox.SERVER), which can't be had. A
 * plain NanoHTTPD server on loopback: the reply to a request for a path is the file of that path
 * (query left out) in the data folder it is given, 404 when there is none. It invents no answer
 * of its own, and it records every request it receives for reading back.
 */
package backend;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer extends NanoHTTPD {
	/** One request as received: method, path and its parameters (query and form). */
	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params;

		Request(String method, String path, Map<String, String> params) {
			this.method = method;
			this.path = path;
			this.params = params;
		}
	}

	private final File dataDir;
	public final List<Request> requests = new CopyOnWriteArrayList<Request>();

	public BackendServer(int port, File dataDir) {
		super("127.0.0.1", port);
		this.dataDir = dataDir;
	}

	/** The base url of this server, as Cloudbox.SERVER takes it. */
	public String url() {
		return "http://127.0.0.1:" + getListeningPort() + "/";
	}

	@Override
	public Response serve(IHTTPSession session) {
		Map<String, String> files = new HashMap<String, String>();
		// Only a POST or PUT carries a body: nanohttpd 2.1.1 keeps a kept-alive connection's earlier
		// headers, so a GET after a POST still shows that POST's content-length.
		if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
			try {
				session.parseBody(files);
			} catch (Exception e) {
				// a request without a readable body keeps its query parameters
			}
		}
		String path = session.getUri().replaceFirst("^/+", "");
		requests.add(new Request(session.getMethod().name(), path, new HashMap<String, String>(session.getParms())));
		File file = new File(dataDir, path);
		if (path.length() == 0 || !file.isFile()) {
			return new Response(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "not found: " + path);
		}
		try {
			return new Response(Response.Status.OK, mimeType(path), new FileInputStream(file));
		} catch (IOException e) {
			return new Response(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
		}
	}

	private static String mimeType(String path) {
		if (path.endsWith(".png")) {
			return "image/png";
		}
		if (path.endsWith(".m3u8")) {
			return "application/vnd.apple.mpegurl";
		}
		return "application/octet-stream";
	}
}
