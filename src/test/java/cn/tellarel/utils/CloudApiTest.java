/*
 * Runs CloudApi calls against a local BackendServer whose responses are files in a temporary
 * folder. Cloudbox.SERVER points at that server during each test and is restored afterwards. The
 * server records each request, so the tests check both what was sent and what reached the
 * callback. Replies are delivered on the main looper, which awaitReply drives.
 */
package cn.tellarel.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import backend.BackendServer;
import cn.tellarel.callback.ResultCallback;
import cn.tellarel.cloudbox.Cloudbox;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class CloudApiTest {
	/**
	 * The body the test expects to reach the callback unchanged.
	 */
	private static final String SUCCESS = "{\"code\":\"success\",\"message\":\"\",\"data\":\"<p>\"}";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Keeps the original static server address so tearDown can put it back.
	 */
	private final String server0 = Cloudbox.SERVER;
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		File data = tmp.getRoot();
		new File(data, "setting").mkdir();
		// Each file's path under the data folder matches a request path. The broken report gets a
		// success body with no data, and the TV page gets a non-success code.
		Files.write(new File(data, "broken").toPath(), "{\"code\":\"success\",\"message\":\"\"}".getBytes());
		Files.write(new File(data, "setting/remotehtml").toPath(), SUCCESS.getBytes());
		Files.write(new File(data, "setting/remotehtmltv").toPath(), "{\"code\":\"busy\",\"message\":\"\"}".getBytes());
		server = new BackendServer(0, data);
		server.start();
		Cloudbox.SERVER = server.url();
	}

	@After
	public void tearDown() {
		server.stop();
		Cloudbox.SERVER = server0;
	}

	@Test
	public void brokenVideoReportReachesServer() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// An active, connected Wi-Fi network makes the report carry "WIFI" as its network.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		CloudApi.reportBrokenVideo(context, "m1", "ch", 2, "http://v/1.m3u8", 5);
		awaitReply();
		BackendServer.Request request = server.requests.get(0);
		assertEquals("POST broken", request.method + " " + request.path);
		// The report is sent as a POST form whose "json" parameter holds the JSON fields checked
		// below.
		JSONObject json = new JSONObject(request.params.get("json"));
		assertEquals("m1 ch 2 http://v/1.m3u8 5 WIFI", json.getString("meid") + " " + json.getString("channel") + " "
				+ json.getInt("source") + " " + json.getString("video_url") + " " + json.getInt("error_type") + " "
				+ json.getString("network"));
	}

	@Test
	public void remoteHtmlReachesCallbackOnlyOnSuccess() throws Exception {
		final List<String> bodies = new ArrayList<String>();
		ResultCallback callback = bodies::add;
		CloudApi.fetchRemoteHtml(callback);
		awaitReply();
		CloudApi.fetchRemoteHtmlTv(callback);
		awaitReply();
		// Only the success reply reaches the callback, and the "busy" reply is dropped, although
		// both requests reached the server.
		assertEquals(Arrays.asList(SUCCESS), bodies);
		assertEquals(2, server.requests.size());
	}

	/** Runs onStart, waits for the reply to be posted to the main looper, then runs it. */
	private static void awaitReply() throws InterruptedException {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		main.idle();
		// Polls up to 500 times at 10 ms, about 5 seconds, while the looper has nothing queued,
		// and stops as soon as a reply is posted.
		for (int i = 0; i < 500 && main.isIdle(); i++) {
			Thread.sleep(10);
		}
		// Runs the posted reply, so the callback has been called once this returns.
		main.idle();
	}
}
