/*
 * Runs Cloudbox under Robolectric against a local backend server that serves files from a
 * temporary folder, and drives its import page over HTTP on a loopback port. setUp clears the
 * PrefStore and SourceStore singletons, points Cloudbox at a fresh backend and port, and clears
 * the cached page. Each test builds the activity with start; tearDown destroys it and stops the
 * backend. The tests cover the fetched page, source-list upload, the permission change on an
 * uploaded apk, storing a source id, and tracking network state.
 */
package cn.tellarel.cloudbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import backend.BackendServer;
import cn.tellarel.httpd.LiveSourceHandler;
import cn.tellarel.sourcedb.PrefStore;
import cn.tellarel.sourcedb.SourceStore;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CloudboxTest {
	@Rule
	public TemporaryFolder data = new TemporaryFolder();
	private BackendServer backend;
	private ActivityController<Cloudbox> controller;

	@Before
	public void setUp() throws Exception {
		// Reflection resets the singletons, so a store made for an earlier test's application is
		// not reused.
		for (Class<?> c : new Class<?>[] { PrefStore.class, SourceStore.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		backend = new BackendServer(0, data.getRoot());
		backend.start();
		Cloudbox.SERVER = backend.url();
		Cloudbox.html = null;
		Cloudbox.ipaddress = "127.0.0.1";
		// Binding port 0 and closing at once yields a port that was free a moment ago, for the
		// import server to take.
		try (ServerSocket s = new ServerSocket(0)) {
			Cloudbox.port = s.getLocalPort();
		}
	}

	@After
	public void tearDown() {
		// Only start sets controller, so every test must call start before tearDown runs.
		controller.destroy();
		backend.stop();
	}

	private Cloudbox start() {
		controller = Robolectric.buildActivity(Cloudbox.class).setup();
		return controller.get();
	}

	private static String fetch(String type, String body) throws IOException {
		// Every call goes to /file. Without a body it is a GET; with a body it becomes a POST of
		// the given content type.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Cloudbox.port + "/file").openConnection();
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			c.getOutputStream().write(body.getBytes("UTF-8"));
		}
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	private static String upload(String text) throws IOException {
		// A one-part multipart body: field file, file name list.txt, delimited by the boundary
		// XyZ.
		return fetch("multipart/form-data; boundary=XyZ", "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; "
				+ "filename=\"list.txt\"\r\nContent-Type: text/plain\r\n\r\n" + text + "\r\n--XyZ--\r\n");
	}

	@Test
	public void startServesFetchedPage() throws Exception {
		File reply = new File(data.getRoot(), "setting/remotehtmltv");
		reply.getParentFile().mkdirs();
		Files.writeString(reply.toPath(), "{\"code\":\"success\",\"message\":\"\",\"data\":\"<p>page</p>\"}");
		start();
		// The page is fetched in the background. This waits up to 100 x 50 ms = 5 s for
		// Cloudbox.html, idling the looper so that results posted to the main thread are applied.
		for (int i = 0; i < 100 && Cloudbox.html == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("<p>page</p>", fetch(null, null));
		// The first request the backend saw must be the page fetch, sent as a POST.
		assertEquals("POST setting/remotehtmltv", backend.requests.get(0).method + " " + backend.requests.get(0).path);
	}

	@Test
	public void uploadImportsSources() throws Exception {
		start();
		// Two new names give a result of 2, and the reply page again holds the upload form.
		assertTrue(upload("a,http://x/1\nb,http://y/1\n").contains("action=\"/file\""));
		assertEquals(2, Cloudbox.lastImportResult);
		upload("a,http://x/2\na,http://x/1\n");
		String[][] rows = SourceStore.getInstance(controller.get()).getAllSources();
		assertEquals(2, rows.length);
		assertArrayEquals(new String[] { "5001", "a", "http://x/1\nhttp://x/2\n" }, rows[0]);
		// This list's last line has no trailing newline, and the expected result is -1.
		upload("c,http://z/1");
		assertEquals(-1, Cloudbox.lastImportResult);
	}

	@Test
	public void uploadedApkIsLeftReadableButNotWritableByOthers() throws Exception {
		start();
		File apk = data.newFile("app.apk");
		// Only two permission bits are set, owner read and owner write. The loop below waits up to
		// 5 s for the handler to change them.
		Files.setPosixFilePermissions(apk.toPath(), PosixFilePermissions.fromString("rw-------"));
		new LiveSourceHandler().serve("/file", NanoHTTPD.Method.POST, null, Map.of("file", "app.apk"),
				Map.of("file", apk.getPath()));
		for (int i = 0; i < 100 && Files.getPosixFilePermissions(apk.toPath()).size() == 2; i++) {
			Thread.sleep(50);
		}
		// Expected end state: readable by everyone, writable only by the owner.
		assertEquals("rw-r--r--", PosixFilePermissions.toString(Files.getPosixFilePermissions(apk.toPath())));
	}

	@Test
	public void sourceIdIsStoredOnce() throws Exception {
		start();
		// The same id is posted twice but must be stored once, as 42&&&, with the result 999999.
		fetch("application/x-www-form-urlencoded", "source_id=42");
		String page = fetch("application/x-www-form-urlencoded", "source_id=42");
		assertEquals("42&&&", Cocos2dxLocalStorage.getItem("key_html_tv_live_source"));
		assertEquals(999999, Cloudbox.lastImportResult);
		assertTrue(page.endsWith("<script>alert('导入成功');</script>"));
	}

	@Test
	public void networkLossReachesCloudbox() {
		Cloudbox box = start();
		// The test clears the active network, then sends the connectivity broadcast and an RSSI
		// change. After idling, networkState must be 4.
		shadowOf(box.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		box.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// an RSSI change asks the WifiManager for a scan
		box.sendBroadcast(new Intent(WifiManager.RSSI_CHANGED_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, box.networkState);
	}
}
