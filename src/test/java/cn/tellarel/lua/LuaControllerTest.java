/*
 * Exercises LuaController against a local BackendServer that serves encrypted scripts from a
 * temporary directory, and collects every URL handed to the play callback. Each test builds
 * PlayData through controller(), whose single head config lists the given script entries, asks for
 * a play URL, and runs the main looper until the callback fires. Error reports are read back from
 * the server's recorded requests, so setUp must point Cloudbox.SERVER at the server and set the
 * key before any script is written.
 */
package cn.tellarel.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.BackendServer;
import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.common.play.PlayCallback;
import cn.tellarel.common.play.PlayData;
import cn.tellarel.common.play.PlayState;
import cn.tellarel.exitnotice.HeadConfig;
import cn.tellarel.exitnotice.MediaSources;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LuaControllerTest {
	static final String GOOD = "local a = ... return {items = {{format = a.definition, value = 'http://127.0.0.1:9/' .. a.data}}}";
	File dir;
	BackendServer server;
	final List<String> urls = new ArrayList<String>();
	PlayCallback callback = new PlayCallback() {
		public void onPlayUrl(String url) {
			urls.add(url);
		}
	};

	@Before
	public void setUp() throws Exception {
		dir = Files.createTempDirectory("lua").toFile();
		server = new BackendServer(0, dir);
		server.start();
		Cloudbox.SERVER = server.url();
		LuaFixture.setKey();
		LuaControlInfo.setScriptDir(Files.createTempDirectory("scripts").toFile());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	JSONObject script(String name, String lua) throws Exception {
		return LuaFixture.script(dir, server.url(), name, lua);
	}

	LuaController controller(JSONObject... scripts) throws Exception {
		MediaSources sources = new MediaSources();
		HeadConfig head = new HeadConfig();
		head.code = "1";
		sources.addHeadConfig(head);
		// The scripts go into the head JSON of code "1" in the order given, which is the order the
		// failover test lines them up in.
		sources.putHeadJson("1", new JSONObject().put("lua", new JSONArray(java.util.Arrays.asList(scripts))).toString());
		sources.addLine("1", "高清");
		sources.addPrimaryUrl("1", "http://127.0.0.1:9/server");
		PlayData data = new PlayData(new PlayState("1", 0, "高清"), sources, callback);
		return new LuaController(Robolectric.setupActivity(Activity.class), data);
	}

	int errorReports(String code) {
		int n = 0;
		for (BackendServer.Request r : server.requests) {
			// Only lua/error requests whose code parameter matches are counted, so other traffic
			// to the server does not affect the result.
			n += r.path.equals("lua/error") && code.equals(r.params.get("code")) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void scriptUrlIsPlayedReusedAndItsFailureReported() throws Exception {
		LuaController lua = controller(script("good.lua", GOOD));
		lua.determinePlayUrl();
		LuaFixture.waitFor(() -> urls.size() == 1);
		assertEquals("http://127.0.0.1:9/x", urls.get(0));
		int requests = server.requests.size();
		// The second call is checked without waiting: the URL must arrive at once, and the
		// unchanged request count shows nothing was downloaded again.
		lua.determinePlayUrl();
		assertEquals(2, urls.size());
		assertEquals("http://127.0.0.1:9/x", urls.get(1));
		assertEquals(requests, server.requests.size());
		lua.reportPlayFailure();
		LuaFixture.waitFor(() -> errorReports("39") == 1);
	}

	@Test
	public void failsOverOnCrashDecryptFailureAndTimeout() throws Exception {
		// Encrypted with a random key rather than the set one while its md5 covers the encrypted
		// bytes, so the file passes the checksum but cannot be decrypted with the set key.
		JSONObject undecryptable = LuaFixture.script(dir, server.url(), "bad.lua", LuaFixture.encrypt(GOOD, LuaFixture.randomText()));
		LuaController lua = controller(script("crash.lua", "error('boom')"), undecryptable,
				script("loop.lua", "while true do end").put("timeout", 300), script("good.lua", GOOD));
		lua.determinePlayUrl();
		LuaFixture.waitFor(() -> urls.size() == 1);
		assertEquals("http://127.0.0.1:9/x", urls.get(0));
		LuaFixture.waitFor(() -> errorReports("35") == 1);
	}

	@Test
	public void fallsBackToTheServerUrlAndReportsNothing() throws Exception {
		LuaController lua = controller(script("crash.lua", "error('boom')"));
		lua.determinePlayUrl();
		LuaFixture.waitFor(() -> urls.size() == 1);
		assertEquals("http://127.0.0.1:9/server", urls.get(0));
		lua.reportPlayFailure();
		// Gives a report, if one were sent, time to reach the server before the count is checked.
		Thread.sleep(300);
		assertEquals(0, errorReports("39"));
	}

	@Test
	public void decryptorNeedsTheSetKey() throws Exception {
		script("s.lua", "return 1");
		String path = new File(dir, "lua/s.lua").getPath();
		assertEquals("return 1", LuaDecryptor.decryptFile(path));
		// A fresh key replaces the one s.lua was encrypted with, so the same file must now fail to
		// decrypt.
		LuaFixture.setKey();
		assertNull(LuaDecryptor.decryptFile(path));
		assertTrue(LuaDecryptor.lastError.contains(cn.tellarel.utils.DigestListUtil.md5Hex(Files.readAllBytes(new File(path).toPath()))));
	}
}
