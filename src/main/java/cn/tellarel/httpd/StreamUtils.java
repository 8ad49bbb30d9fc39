/*
 * Reads a whole byte stream into a string for this package.
 */
package cn.tellarel.httpd;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

final class StreamUtils {
	/** The stream's text to its end as UTF-8; the stream is closed. */
	static String readAll(InputStream input) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			int read;
			while ((read = input.read(buffer)) != -1)
				output.write(buffer, 0, read);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			HttpServer.closeQuietly(input);
		}
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}
}
