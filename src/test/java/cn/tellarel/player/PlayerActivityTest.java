/*
 * Tests PlayerActivity end to end on Robolectric: a local BackendServer serves files from a
 * temporary folder, and the helpers build the protobuf playlists and page data the player fetches
 * by writing raw tagged fields, so no message classes are needed. Every data source the shadow
 * media player is given lands in played, and start() waits for the next one, so assertions compare
 * last() with the expected URL. open() hands the player its surface by calling surfaceCreated
 * itself, and the main looper runs only when a helper idles it, often moving its clock forward so
 * timers fire.
 */
package cn.tellarel.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.exitnotice.ExitNoticeView;
import cn.tellarel.lua.LuaFixture;
import cn.tellarel.mediainfo.MediaInfoFetcher;
import cn.tellarel.mediainfo.MediaInfoListener;
import cn.tellarel.mediainfo.MediaInfos;
import cn.tellarel.proto.Playlist;
import cn.tellarel.utils.ResourceUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;


import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
	/**
	 * Head JSON of album 1 with a User-Agent header switched on; it lists no Lua scripts, so album
	 * 1 plays its server URLs.
	 */
	private static final String UA_HEAD = "{\"headswitch\":1,\"heads\":[{\"key\":\"User-Agent\",\"value\":\"box\"}]}";
	private static final String U0 = "http://127.0.0.1:9/sd.mp4", U1 = "http://127.0.0.1:9/hd.mp4",
			U2 = "http://127.0.0.1:9/fhd.mp4", U3 = "http://127.0.0.1:9/next.mp4";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Taken at construction so tearDown can restore the server address each test overwrites.
	 */
	private final String server0 = Cloudbox.SERVER;
	private BackendServer server;
	/** Every source the player was handed, in order. */
	private final List<DataSource> played = new CopyOnWriteArrayList<DataSource>();
	/**
	 * Preparation delay handed to the shadow player for every source, zero unless a test changes
	 * it.
	 */
	private int prepareDelay = 0;
	private final List<ActivityController<PlayerActivity>> started = new ArrayList<ActivityController<PlayerActivity>>();

	/**
	 * Lets a lambda write raw protobuf fields, so encode can turn any field list into bytes.
	 */
	interface Fields {
		void write(CodedOutputStream out) throws IOException;
	}

	static ByteString encode(Fields fields) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		CodedOutputStream out = CodedOutputStream.newInstance(bytes);
		fields.write(out);
		// CodedOutputStream buffers what it writes, so without this flush the byte array could
		// come out short or empty.
		out.flush();
		return ByteString.copyFrom(bytes.toByteArray());
	}

	static ByteString stream(String name, String url) throws IOException {
		// Field 1 holds the definition name, 2 the URL and 3 a zero.
		return encode(o -> { o.writeString(1, name); o.writeString(2, url); o.writeInt32(3, 0); });
	}

	/** An album of one source (page code 1) with its head JSON and streams. */
	static ByteString album(int number, String head, ByteString... streams) throws IOException {
		ByteString page = encode(o -> {
			o.writeInt32(3, 1);
			o.writeString(5, head);
			for (ByteString s : streams) {
				o.writeBytes(7, s);
			}
		});
		// The page is nested as a message under field 3, after the album number in field 1.
		return encode(o -> { o.writeInt32(1, number); o.writeBytes(3, page); });
	}

	void serve(String path, byte[] body) throws IOException {
		File file = new File(tmp.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body);
	}

	void servePlaylist(String path, ByteString... albums) throws IOException {
		serve(path, encode(o -> {
			for (ByteString a : albums) {
				// Each album is one repeated field 3 of the playlist, kept in the order given, so
				// album 1 comes first.
				o.writeBytes(3, a);
			}
		}).toByteArray());
	}

	/** A head JSON whose one script returns these Lua items. */
	String scriptHead(String name, String items) throws Exception {
		// The script file is written encrypted under the folder the server serves, and its entry
		// URL points back at that server.
		JSONObject script = LuaFixture.script(tmp.getRoot(), server.url(), name, "return {url_type=0,items={" + items + "}}");
		return new JSONObject().put("lua", new JSONArray().put(script)).toString();
	}

	@Before
	public void setUp() throws Exception {
		server = new BackendServer(0, tmp.getRoot());
		server.start();
		Cloudbox.SERVER = server.url();
		LuaFixture.setKey();
		// These statics are reset so values set by one test do not carry into the next.
		PlayerActivity.pendingTarget = null;
		PlayerActivity.nextId = null;
		MediaInfos.catalog = null;
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// Every source reports 1200000 ms, twenty minutes, so nothing ends unless a test
			// completes it by hand.
			return new ShadowMediaPlayer.MediaInfo(1200000, prepareDelay);
		});
		// Album 1 has three definitions with U1 under the second name; album 2 has the single
		// stream U3.
		servePlaylist("media/info", album(1, UA_HEAD, stream("标清", U0), stream("高清", U1), stream("超清", U2)),
				album(2, "", stream("高清", U3)));
	}

	@After
	public void tearDown() {
		for (ActivityController<PlayerActivity> controller : started) {
			controller.pause();
		}
		server.stop();
		Cloudbox.SERVER = server0;
		// The key and IV are cleared so later tests start without them.
		System.clearProperty("cloudbox.lua.key");
		System.clearProperty("cloudbox.lua.iv");
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// At most 1000 rounds of a 10 ms sleep and a looper idle, about ten seconds, before the
		// final assert fails.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	Intent intent(String path) {
		return new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("url", server.url() + path);
	}

	/** Starts the player, gives it its surface and waits for the first source. */
	PlayerActivity start(Intent intent) throws InterruptedException {
		PlayerActivity activity = open(intent);
		// The target count is read from played before opening, so each start waits for exactly one
		// new source.
		awaitPlayed(played.size() + 1);
		return activity;
	}

	/** Starts the player and gives it its surface. */
	PlayerActivity open(Intent intent) {
		ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
		started.add(controller);
		PlayerActivity activity = controller.get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view(activity, "playSurfaceView")).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			// The fake holder calls no callbacks by itself, so only the player's own callback is
			// told of the surface here.
			if (callback instanceof PlayerSurfaceCallback) {
				callback.surfaceCreated(holder);
			}
		}
		return activity;
	}

	/** Waits for the count-th source, the looper's clock keeping pace. */
	void awaitPlayed(int count) throws InterruptedException {
		await(() -> {
			// Moving the clock 10 ms each round, besides the real sleep, lets delayed messages in
			// the player come due.
			idleFor(10);
			return played.size() >= count;
		});
	}

	DataSource last() {
		return played.get(played.size() - 1);
	}

	static View view(PlayerActivity activity, String id) {
		return activity.findViewById(ResourceUtils.getViewId(activity, id));
	}

	static void key(PlayerActivity activity, int action, int code) {
		KeyEvent event = new KeyEvent(action, code);
		if (action == KeyEvent.ACTION_DOWN) {
			activity.onKeyDown(code, event);
		} else {
			activity.onKeyUp(code, event);
		}
	}

	static ByteString record(String summary, String keyword, String url) throws IOException {
		return encode(o -> { o.writeString(9, summary); o.writeString(10, keyword); o.writeString(15, url); });
	}

	static ByteString section(String id, ByteString record) throws IOException {
		ByteString group = encode(o -> o.writeBytes(1, record));
		// A section holds its id in field 1 and a group in field 2, the group holding the record
		// under its own field 1.
		return encode(o -> { o.writeString(1, id); o.writeBytes(2, group); });
	}

	/** Page data with one actor and one related item. */
	byte[] pageData() throws IOException {
		// The actor record points at media/actor, which the exit notice test expects the main
		// screen to open; the related record points at media/rel.
		ByteString person = section("person", record("演员", "Actor", server.url() + "media/actor"));
		ByteString relates = section("relates", record("Related", "", server.url() + "media/rel"));
		return encode(o -> { o.writeBytes(1, person); o.writeBytes(1, relates); }).toByteArray();
	}

	static void back(PlayerActivity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	int count(String path) {
		int n = 0;
		for (BackendServer.Request r : server.requests) {
			n += r.path.equals(path) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void playsTheServerUrlOfTheDefaultDefinitionWithoutScript() throws Exception {
		PlayerActivity activity = start(intent("media/info"));
		// The playlist is fetched once, and the default definition picks U1, the second of album
		// 1's three streams.
		assertEquals(1, count("media/info"));
		assertEquals(DataSource.toDataSource(U1), last());
	}

	@Test
	public void playsTheScriptUrl() throws Exception {
		servePlaylist("media/s", album(1, scriptHead("one.lua", "{format='高清',value='http://127.0.0.1:9/lua.mp4'}"),
				stream("高清", U1)));
		start(intent("media/s"));
		// The script URL takes the place of the server's stream of the same definition.
		assertEquals(DataSource.toDataSource("http://127.0.0.1:9/lua.mp4"), last());
	}

	@Test
	public void segmentsPlayInTurnThenTheNextAlbum() throws Exception {
		servePlaylist("media/s", album(1, scriptHead("seg.lua", "{format='高清',value='http://127.0.0.1:9/s1.mp4',duration=600000},"
				+ "{format='高清',value='http://127.0.0.1:9/s2.mp4',duration=600000}"), stream("高清", U1)),
				album(2, "", stream("高清", U3)));
		PlayerActivity activity = start(intent("media/s"));
		assertEquals(DataSource.toDataSource("http://127.0.0.1:9/s1.mp4"), last());
		// Completion is triggered by hand: the first moves on to s2.mp4, the second past the last
		// segment to album 2's U3.
		activity.player.onCompletion(null);
		awaitPlayed(2);
		assertEquals(DataSource.toDataSource("http://127.0.0.1:9/s2.mp4"), last());
		activity.player.onCompletion(null);
		awaitPlayed(3);
		assertEquals(DataSource.toDataSource(U3), last());
	}

	@Test
	public void heldRightSeeksIntoTheNextSegment() throws Exception {
		servePlaylist("media/s", album(1, scriptHead("seek.lua", "{format='高清',value='http://127.0.0.1:9/s1.mp4',duration=600000},"
				+ "{format='高清',value='http://127.0.0.1:9/s2.mp4',duration=600000}"), stream("高清", U1)));
		PlayerActivity activity = start(intent("media/s"));
		// 595000 ms into a 600000 ms first segment five seconds remain, so a held RIGHT can seek
		// past its end.
		idleFor(595000);
		key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		TextView time = (TextView) view(activity, "tvPlayTime");
		// RIGHT stays down until the time label has text, showing the seek is under way before the
		// key is released.
		await(() -> time.getText().length() > 0);
		key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
		awaitPlayed(2);
		assertEquals(DataSource.toDataSource("http://127.0.0.1:9/s2.mp4"), last());
		assertEquals(1, activity.playInfo.getSegmentIndex());
		idleFor(1000);
		// More than 10000 ms into the second segment shows the seek carried over instead of s2
		// starting at zero.
		assertTrue(activity.player.getCurrentPosition() > 10000);
	}

	@Test
	public void statusLineShowsTheDownloadSpeed() throws Exception {
		PlayerActivity activity = start(intent("media/info"));
		TextView speed = (TextView) view(activity, "tvNetSpeed");
		ShadowTrafficStats.setTotalRxBytes(0);
		await(() -> speed.getText().length() > 0);
		// 102400 bytes over one second is 100 KB; the pattern only asks for a nonzero whole number
		// of KB/S.
		ShadowTrafficStats.setTotalRxBytes(102400);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		await(() -> speed.getText().toString().matches("[1-9][0-9]* KB/S"));
	}

	@Test
	public void firstErrorRefetchesTheLinkAndASecondEndsThePlayer() throws Exception {
		serve("media/playurl", "http://127.0.0.1:9/fresh.mp4".getBytes());
		PlayerActivity activity = start(intent("media/info").putExtra("meid", "m7"));
		activity.player.onError(null, 1, 0);
		awaitPlayed(2);
		assertEquals(DataSource.toDataSource("http://127.0.0.1:9/fresh.mp4"), last());
		BackendServer.Request refetch = server.requests.get(server.requests.size() - 1);
		assertEquals("m7", refetch.params.get("meid"));
		// The refetch names the meid from the intent, site 1 and the definition that was playing.
		assertEquals("1", refetch.params.get("site"));
		assertEquals("高清", refetch.params.get("quality"));
		activity.player.onError(null, 1, 0);
		// After the second error the looper is idled so the finish can take effect.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void masterPlaylistPlaysItsFirstVariant() throws Exception {
		String variant = server.url() + "hls/hi.m3u8";
		// Two variants with the higher bandwidth first; the master is fetched once and its first
		// variant played, not lo.m3u8.
		serve("hls/master.m3u8", ("#EXTM3U\r\n#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=800000\r\n" + variant
				+ "\r\n#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=200000\r\n" + server.url() + "hls/lo.m3u8\r\n").getBytes());
		servePlaylist("media/m", album(1, "", stream("高清", server.url() + "hls/master.m3u8")));
		start(intent("media/m"));
		assertEquals(1, count("hls/master.m3u8"));
		assertEquals(DataSource.toDataSource(variant), last());
	}

	@Test
	public void menuSwitchesTheDefinition() throws Exception {
		PlayerActivity activity = start(intent("media/info"));
		// MENU steps from U1 to the next definition, U2.
		key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
		awaitPlayed(2);
		assertEquals(DataSource.toDataSource(U2), last());
	}

	@Test
	public void timeoutAndFailedRefetchEndThePlayer() throws Exception {
		// A delay of -1 leaves the shadow player never prepared, so only the player's own timeout
		// moves things on.
		prepareDelay = -1;
		PlayerActivity activity = start(intent("media/info"));
		// After 30000 ms of looper time the player refetches the link once; media/playurl is not
		// served here, so the refetch fails and the player finishes.
		idleFor(30000);
		await(() -> count("media/playurl") == 1);
		await(activity::isFinishing);
		// A URL with nothing behind it makes the info fetch fail, and this player, never given a
		// surface, must finish too.
		PlayerActivity missing = Robolectric.buildActivity(PlayerActivity.class, intent("media/none")).setup().get();
		await(missing::isFinishing);
	}

	@Test
	public void exitNoticeShowsOnBackAndTheActorGoesToTheMainScreen() throws Exception {
		PlayerActivity plain = start(intent("media/info"));
		// With no page extra there is nothing to show, so BACK finishes at once.
		back(plain);
		assertTrue(plain.isFinishing());
		PlayerActivity exit = start(intent("media/info").putExtra("page", pageData()));
		back(exit);
		view(exit, "tvExitPlayer").performClick();
		assertTrue(exit.isFinishing());
		PlayerActivity activity = start(intent("media/info").putExtra("page", pageData()));
		View notice = view(activity, "relExitNotice");
		back(activity);
		assertEquals(View.VISIBLE, notice.getVisibility());
		// Cancel hides the notice; of the next two BACK presses the first shows it again and the
		// second hides it, leaving the player open.
		view(activity, "tvCancel").performClick();
		assertEquals(View.GONE, notice.getVisibility());
		back(activity);
		back(activity);
		assertEquals(View.GONE, notice.getVisibility());
		assertFalse(activity.isFinishing());
		back(activity);
		view(activity, "tvPerson1").performClick();
		assertTrue(activity.isFinishing());
		// The actor click only leaves the target pending; a new Cloudbox activity consumes it,
		// starts the player with the actor URL and clears it.
		ActivityController<Cloudbox> box = Robolectric.buildActivity(Cloudbox.class).setup();
		Intent next = shadowOf(box.get()).getNextStartedActivity();
		box.destroy();
		assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(server.url() + "media/actor", next.getStringExtra("url"));
		assertNull(PlayerActivity.pendingTarget);
	}

	@Test
	public void aFetchThatFailsAfterASuccessReportsNoPlaylist() throws Exception {
		List<Playlist> results = new ArrayList<Playlist>();
		MediaInfoFetcher fetcher = new MediaInfoFetcher(server.url() + "media/info", new MediaInfoListener() {
			public void onResult(Playlist result, boolean cache) {
				results.add(result);
			}

			public void onStatus(String status) {
			}
		});
		fetcher.start();
		await(() -> results.size() == 1);
		assertNotNull(results.get(0));
		// Deleting the file makes the second fetch fail, and the listener then gets null instead
		// of the earlier playlist.
		new File(tmp.getRoot(), "media/info").delete();
		fetcher.start();
		await(() -> results.size() == 2);
		assertNull(results.get(1));
	}

	@Test
	public void relatedAndRecentItemsPlayNext() throws Exception {
		servePlaylist("media/rel", album(5, "", stream("高清", "http://127.0.0.1:9/rel.mp4")));
		servePlaylist("media/recent", album(6, "", stream("高清", "http://127.0.0.1:9/recent.mp4")));
		// Group 2 makes the player open album 2, so U3 plays first.
		PlayerActivity activity = start(intent("media/info").putExtra("page", pageData()).putExtra("group", 2));
		assertEquals(DataSource.toDataSource(U3), last());
		back(activity);
		view(activity, "linPic1").performClick();
		awaitPlayed(2);
		assertEquals(DataSource.toDataSource("http://127.0.0.1:9/rel.mp4"), last());
		assertEquals(View.GONE, view(activity, "relExitNotice").getVisibility());
		// Holding RIGHT on the related item seeks past 10000 ms, so seeking works after a related
		// switch as well.
		key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		await(() -> ((TextView) view(activity, "tvPlayTime")).getText().length() > 0);
		key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
		idleFor(10);
		assertTrue(activity.player.getCurrentPosition() > 10000);
		back(activity);
		assertEquals(View.VISIBLE, view(activity, "relExitNotice").getVisibility());
		// The recent list is read from this stored JSON under the category given to the next
		// player, movie here.
		Cocos2dxLocalStorage.setByteItem("recent_update", ("{\"tlist\":{\"movie\":[{\"name\":\"R\",\"img\":\"\",\"target\":\""
				+ server.url() + "media/recent\"}]}}").getBytes("UTF-8"));
		PlayerActivity recent = start(intent("media/info").putExtra("category", "movie"));
		back(recent);
		view(recent, "linPic1").performClick();
		// Four sources in all: U3, rel.mp4, U1 for the new player, then recent.mp4.
		awaitPlayed(4);
		assertEquals(DataSource.toDataSource("http://127.0.0.1:9/recent.mp4"), last());
		// without an image loader the recent items still show
		assertTrue(new ExitNoticeView(recent, null, "movie", null).hasContent());
	}

	@Test
	public void relatedClickBeforeTheInfoArrivesPlaysTheTarget() throws Exception {
		servePlaylist("media/rel", album(5, "", stream("高清", "http://127.0.0.1:9/rel.mp4")));
		// a server that never answers: the video info has not arrived at the click
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// open rather than start, since no source arrives before the click.
			PlayerActivity activity = open(intent("").putExtra("url", "http://127.0.0.1:" + silent.getLocalPort() + "/").putExtra("page", pageData()));
			back(activity);
			view(activity, "linPic1").performClick();
			awaitPlayed(1);
			assertEquals(DataSource.toDataSource("http://127.0.0.1:9/rel.mp4"), last());
		}
	}

	@Test
	public void qrLoginPollsUntilAUserIdArrives() throws Exception {
		serve("weixintv/loginqrcode", "{\"code\":\"success\",\"qrcode\":\"\"}".getBytes());
		// An empty qrcode and an empty user_id keep the login pending.
		serve("user/userInfo", "{\"code\":\"success\",\"user_id\":\"\"}".getBytes());
		PlayerActivity activity = start(intent("media/info").putExtra("page", pageData()));
		back(activity);
		view(activity, "btnJifen").performClick();
		assertEquals(View.VISIBLE, view(activity, "relQR").getVisibility());
		await(() -> view(activity, "ivWx").getVisibility() == View.VISIBLE);
		await(() -> {
			// Each round moves the clock 3000 ms so the next poll falls due; two userInfo requests
			// show polling repeats.
			idleFor(3000);
			return count("user/userInfo") >= 2;
		});
		// Once a user id is served the button hides, the id is stored through Cocos2dxHelper and
		// the person-and-picture row shows.
		serve("user/userInfo", "{\"code\":\"success\",\"user_id\":\"u42\"}".getBytes());
		await(() -> {
			idleFor(3000);
			return view(activity, "btnJifen").getVisibility() == View.GONE;
		});
		assertEquals("u42", Cocos2dxHelper.getStringForKey("user_id", ""));
		assertEquals(View.VISIBLE, view(activity, "relPersonAndPic").getVisibility());
	}
}
