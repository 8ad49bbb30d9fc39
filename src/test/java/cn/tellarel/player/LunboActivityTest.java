/*
 * Drives LunboActivity, which plays a list of short videos fetched from the "shortvideo" path,
 * against a local BackendServer and Robolectric's shadow media player. list() writes the served
 * list, each item reusing one encrypted Lua script whose data is the item id, and the media-info
 * provider maps the resulting URL back to that id, so played records the play order. Tests start
 * the activity with an optional data JSON, press keys by calling onKeyDown directly, and read the
 * server's recorded requests for the list, stat and heartbeat calls.
 */
package cn.tellarel.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.lua.LuaFixture;
import cn.tellarel.sourcedb.PrefStore;
import cn.tellarel.utils.ResourceUtils;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LunboActivityTest {
	/**
	 * Preference key of the first-play control notice; setUp stores "true" under it so only the
	 * test that clears it sees the notice.
	 */
	static final String NOTICE = "local_storage_key_first_time_show_control_notice";
	Application app = RuntimeEnvironment.getApplication();
	AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	File dir;
	BackendServer server;
	JSONObject script;
	final List<String> played = new ArrayList<String>();
	/**
	 * Duration in milliseconds the shadow player reports for every source; tests that need items
	 * to end on their own lower it to one second.
	 */
	int duration = 600000;
	/** The server answers only once this is open. */
	volatile CountDownLatch gate = new CountDownLatch(0);

	@Before
	public void setUp() throws Exception {
		dir = Files.createTempDirectory("lunbo").toFile();
		server = new BackendServer(0, dir) {
			@Override
			public Response serve(IHTTPSession session) {
				try {
					gate.await();
				} catch (InterruptedException e) {
				}
				return super.serve(session);
			}
		};
		server.start();
		Cloudbox.SERVER = server.url();
		LuaFixture.setKey();
		script = LuaFixture.script(dir, server.url(), "s.lua", "local a = ... return {items = {{format = 'hd', value = 'http://127.0.0.1:9/' .. a.data}}}");
		// The PrefStore singleton is cleared through reflection so getInstance builds a new one
		// for this test's application instead of reusing one from an earlier test.
		Field store = PrefStore.class.getDeclaredField("instance");
		store.setAccessible(true);
		store.set(null, null);
		PrefStore.getInstance(app).putValue(NOTICE, "true");
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			for (String id : new String[] {"a", "b"}) {
				if (DataSource.toDataSource("http://127.0.0.1:9/" + id).equals(ds)) {
					played.add(id);
				}
			}
			return new ShadowMediaPlayer.MediaInfo(duration, 0);
		});
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void list(String target, String... ids) throws Exception {
		JSONArray data = new JSONArray();
		for (String id : ids) {
			data.put(new JSONObject(script.toString()).put("svid", id).put("title", id).put("data", id).put("target", target));
		}
		FileWriter out = new FileWriter(new File(dir, "shortvideo"));
		out.write(new JSONObject().put("code", "success").put("data", data).toString());
		out.close();
	}

	ActivityController<LunboActivity> start(String data) {
		return Robolectric.buildActivity(LunboActivity.class, new Intent(app, LunboActivity.class).putExtra("data", data)).setup();
	}

	View view(LunboActivity a, String id) {
		return a.findViewById(ResourceUtils.getViewId(a, id));
	}

	/** Waits until the item is playing (the loading screen gone). */
	LunboActivity playing(LunboActivity a, String id) throws Exception {
		LuaFixture.waitFor(() -> played.size() > 0 && played.get(played.size() - 1).equals(id)
				&& view(a, "relLoadingImg").getVisibility() == View.GONE);
		return a;
	}

	void key(LunboActivity a, int code) {
		a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	BackendServer.Request request(String path) throws Exception {
		// The first matching request is returned, so a path requested twice yields its earliest
		// parameters.
		LuaFixture.waitFor(() -> server.requests.stream().anyMatch(r -> r.path.equals(path)));
		return server.requests.stream().filter(r -> r.path.equals(path)).findFirst().get();
	}

	@Test
	public void playsItemAfterItemAndEndsWithoutRepeat() throws Exception {
		// With one-second items the list plays through on its own, and repeat 0 ends it with the
		// activity finishing after "b".
		duration = 1000;
		list("", "a", "b");
		ActivityController<LunboActivity> c = start("{\"repeat\":0,\"lid\":\"7\"}");
		LuaFixture.waitFor(() -> c.get().isFinishing());
		assertEquals(Arrays.asList("a", "b"), played);
		// The lid from the start data is passed on as a parameter of the list request.
		assertEquals("7", request("shortvideo").params.get("lid"));
		c.pause().stop().destroy();
		// The stat report is looked for after destroy and holds one event per item played, two
		// here.
		assertEquals(2, new JSONObject(request("stat").params.get("json")).getJSONArray("data").length());
	}

	@Test
	public void repeatWrapsToTheFirstItem() throws Exception {
		duration = 1000;
		list("", "a", "b");
		LunboActivity a = start("{\"repeat\":1,\"lid\":\"7\"}").get();
		// A third play means the list wrapped from "b" back to "a" instead of ending.
		LuaFixture.waitFor(() -> played.size() == 3);
		assertEquals(Arrays.asList("a", "b", "a"), played);
		assertFalse(a.isFinishing());
	}

	@Test
	public void emptyOrFailedListToastsAndFinishes() throws Exception {
		list("");
		LunboActivity a = start(null).get();
		LuaFixture.waitFor(() -> a.isFinishing());
		// An empty data array gives this toast; deleting the file next makes the list request
		// itself fail, which must finish the activity as well.
		assertEquals("数据异常...", ShadowToast.getTextOfLatestToast());
		new File(dir, "shortvideo").delete();
		LunboActivity b = start(null).get();
		LuaFixture.waitFor(() -> b.isFinishing());
	}

	/** BACK while the list loads: the list or failure that comes after destroy plays and shows nothing. */
	@Test
	public void aReplyAfterDestroyPlaysAndShowsNothing() throws Exception {
		list("", "a");
		// first the list, then (its file gone) a failure
		for (int i = 0; i < 2; i++) {
			// A count of one holds the server's reply until the activity has been destroyed and
			// the gate opened.
			gate = new CountDownLatch(1);
			start(null).pause().stop().destroy();
			gate.countDown();
			// time for the reply, and for a script it would start, to come through
			long end = System.currentTimeMillis() + 1500;
			// The condition turns true only once the deadline passes, so this just keeps the
			// looper running in step with real time for that span.
			LuaFixture.waitFor(() -> System.currentTimeMillis() > end);
			new File(dir, "shortvideo").delete();
		}
		assertEquals(0, played.size());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void enterPausesAndBackResumes() throws Exception {
		list("", "a");
		LunboActivity a = playing(start(null).get(), "a");
		// ENTER shows the control bar with focus on the play button; BACK then hides it without
		// bringing the loading screen back.
		key(a, KeyEvent.KEYCODE_ENTER);
		assertEquals(View.VISIBLE, view(a, "relControl").getVisibility());
		assertTrue(view(a, "ivPlay").isFocused());
		key(a, KeyEvent.KEYCODE_BACK);
		assertEquals(View.GONE, view(a, "relControl").getVisibility());
		assertEquals(View.GONE, view(a, "relLoadingImg").getVisibility());
	}

	@Test
	public void upAndDownStepTheVolume() throws Exception {
		// Starting from 5 leaves room to step either way; each UP or DOWN moves the music stream
		// by exactly one.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		list("", "a");
		LunboActivity a = playing(start(null).get(), "a");
		key(a, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(View.VISIBLE, view(a, "play_volume_progress").getVisibility());
		key(a, KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void rightAndLeftSwitchItemsAndTheReportOnDestroyTellsHow() throws Exception {
		list("", "a", "b");
		ActivityController<LunboActivity> c = start(null);
		key(playing(c.get(), "a"), KeyEvent.KEYCODE_DPAD_RIGHT);
		key(playing(c.get(), "b"), KeyEvent.KEYCODE_DPAD_LEFT);
		playing(c.get(), "a");
		c.pause().stop().destroy();
		BackendServer.Request stat = request("stat");
		assertEquals("256", stat.params.get("type"));
		JSONArray events = new JSONObject(stat.params.get("json")).getJSONArray("data");
		assertEquals(3, events.length());
		// Expected type per event in play order: the first "a", left by RIGHT, is reported with 1,
		// "b", left by LEFT, with -1, and the final "a", ended by destroy, with 0.
		int[] types = {1, -1, 0};
		for (int i = 0; i < 3; i++) {
			assertEquals("aba".substring(i, i + 1), events.getJSONObject(i).getString("svid"));
			assertEquals(types[i], events.getJSONObject(i).getInt("type"));
		}
	}

	@Test
	public void firstPlayNoticeShowsOnceAndTakesOneKey() throws Exception {
		// Clearing the key makes this a first play, so the notice appears and the key is set back
		// to "true" straight away.
		PrefStore.getInstance(app).putValue(NOTICE, "");
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		list("", "a", "b");
		LunboActivity a = playing(start(null).get(), "a");
		assertEquals(View.VISIBLE, view(a, "ivFirstPlayNotice").getVisibility());
		assertEquals("true", PrefStore.getInstance(app).getValue(NOTICE));
		// The first key only dismisses the notice: the volume stays at 5 instead of stepping to 6.
		key(a, KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(View.GONE, view(a, "ivFirstPlayNotice").getVisibility());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
		playing(a, "b");
		assertEquals(View.GONE, view(a, "ivFirstPlayNotice").getVisibility());
	}

	@Test
	public void clickMovieHandsTheTargetToCloudbox() throws Exception {
		list("T1", "a");
		LunboActivity a = playing(start(null).get(), "a");
		assertEquals(View.VISIBLE, view(a, "ivMovie").getVisibility());
		view(a, "ivMovie").performClick();
		// The item's target is left in a static for Cloudbox, which is started without history
		// while this activity finishes.
		assertEquals("T1", PlayerActivity.pendingTarget);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Cloudbox.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void resumeSendsTheHeartbeatOfTheStoredUcode() throws Exception {
		// The heartbeat's ucode comes from the Cocos2dx key-value store, read when the activity
		// resumes.
		Cocos2dxHelper.setStringForKey("user_ucode", "u1");
		list("", "a");
		start(null);
		assertEquals("u1", request("user/heartbeat").params.get("ucode"));
	}

	@Test
	public void volumeIsRestoredAndSaved() throws Exception {
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		// A saved volume of 3 is applied when the activity starts; one UP makes it 4, which is
		// saved on destroy while the stream goes back to the 5 it had before.
		PrefStore.getInstance(app).putBlob("volume", "3".getBytes());
		list("", "a");
		ActivityController<LunboActivity> c = start(null);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		key(playing(c.get(), "a"), KeyEvent.KEYCODE_DPAD_UP);
		c.pause().stop().destroy();
		assertEquals("4", new String(PrefStore.getInstance(app).getBlob("volume")));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void webViewLoadsTheUrlOfItsDataAndFinishesWithout() {
		WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class,
				new Intent(app, WebViewActivity.class).putExtra("data", "{\"url\":\"http://127.0.0.1:9/page\"}")).setup().get();
		WebView view = w.findViewById(ResourceUtils.getViewId(w, "webview"));
		assertEquals("http://127.0.0.1:9/page", shadowOf(view).getLastLoadedUrl());
		// Without a data extra the activity finishes at once.
		assertTrue(Robolectric.buildActivity(WebViewActivity.class).setup().get().isFinishing());
	}
}
