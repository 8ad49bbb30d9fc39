/*
 * Drives LiveActivity under Robolectric, using shadow media players and Cocos2dx local storage.
 * seed writes a two-group channel list as hand-encoded protobuf, plus one imported source. start
 * builds the activity for a station id and fakes surface creation; key sends a key press and
 * drains the main looper. Each test then checks which url the newest player was given and what the
 * views show. Store singletons are cleared before each test, but storage written during a test
 * persists across the several starts that one test may make.
 */
package cn.tellarel.cloudbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.proto.BookMeta;
import cn.tellarel.sourcedb.PrefStore;
import cn.tellarel.sourcedb.SourceStore;
import cn.tellarel.utils.ResourceUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxLocalStorage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.util.DataSource;

/** Live TV as LiveActivity runs it: start-up, keys, channel list, menu, player events, exit. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class LiveActivityTest {
	static final String U = "http://127.0.0.1/";
	/**
	 * Shadow of the most recently created MediaPlayer, kept current by the create listener set in
	 * reset.
	 */
	ShadowMediaPlayer player;
	ActivityController<LiveActivity> controller;
	LiveActivity a;

	@Before
	public void reset() throws Exception {
		for (Class<?> c : new Class<?>[] { PrefStore.class, SourceStore.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// Each url that seed uses is registered with a duration of 1,000,000 ms and no preparation
		// delay, so the shadow player knows how to play it.
		for (String u : new String[] { "a1", "a2", "c1", "h1", "h2", "m1" }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(U + u), new ShadowMediaPlayer.MediaInfo(1000000, 0));
		}
		// Every new player replaces the field, so after a source switch the assertions look at the
		// newest player.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
	}

	/** A protobuf message from field number/value pairs: Integer, String, or byte[] for a nested message. */
	static byte[] msg(Object... f) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		CodedOutputStream c = CodedOutputStream.newInstance(out);
		for (int i = 0; i < f.length; i += 2) {
			// Arguments come in pairs, field number then value. An Integer is written as int32, a
			// String as length-delimited UTF-8 and a byte[] as a length-delimited nested message.
			// For example msg(1, "ab") gives the bytes 10, 2, 'a', 'b', because the tag is 1 << 3
			// | 2 = 10.
			int n = (Integer) f[i];
			if (f[i + 1] instanceof Integer) {
				c.writeInt32(n, (Integer) f[i + 1]);
			} else if (f[i + 1] instanceof String) {
				c.writeString(n, (String) f[i + 1]);
			} else {
				c.writeBytes(n, ByteString.copyFrom((byte[]) f[i + 1]));
			}
		}
		// CodedOutputStream buffers its writes, so it must be flushed before toByteArray is read.
		c.flush();
		return out.toByteArray();
	}

	static byte[] page(int n, String url) throws Exception {
		// A page has its name 源n in field 1 and, in field 2, a nested message whose field 2 holds
		// the stream url.
		return msg(1, "源" + n, 2, msg(2, U + url));
	}

	/** Group 1001: CCTV1 (two pages), CCTV2 (none), CCTV3 (one), then the imported MyTV 5001; group 5: Hunan (two pages). */
	static void seed() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Each group has a header in field 1 (number, then name) and stations in repeated field 2.
		// A station has its name in field 1, its number in field 2, pages in repeated field 4, and
		// on CCTV1 one field 7 entry. CCTV2 has no pages, and the tests treat it as having no
		// source.
		byte[] news = msg(1, msg(1, 1001, 2, "央视"),
				2, msg(1, "CCTV1", 2, 1, 4, page(1, "a1"), 4, page(2, "a2"), 7, msg(1, "新闻", 2, 0, 3, 2000000000)),
				2, msg(1, "CCTV2", 2, 2), 2, msg(1, "CCTV3", 2, 3, 4, page(1, "c1")));
		byte[] local = msg(1, msg(1, 5, 2, "卫视"), 2, msg(1, "Hunan", 2, 10, 4, page(1, "h1"), 4, page(2, "h2")));
		// Both groups go into liveTagList as repeated field 1, with group 1001 first.
		Cocos2dxLocalStorage.setByteItem("liveTagList", msg(1, news, 1, local));
		ArrayList<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] { "MyTV", U + "m1" });
		// Imported through SourceStore, this source joins group 1001 after CCTV3 as station 5001.
		SourceStore.getInstance(context).importSources(rows);
	}

	void start(String stationId) {
		controller = Robolectric.buildActivity(LiveActivity.class, new Intent().putExtra("stationId", stationId)).setup();
		a = controller.get();
		// The activity can finish during setup, for an unknown station or an unreadable list; it
		// then has no surface to fake.
		if (a.isFinishing()) {
			return;
		}
		SurfaceView surface = (SurfaceView) view("liveSurfaceView");
		SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// The fake holder does not call its callbacks by itself, so surfaceCreated is delivered to
		// each registered callback by hand.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	View view(String id) {
		return a.findViewById(ResourceUtils.getId(a, id));
	}

	String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	void key(int code) {
		// Only the key-down is sent. The looper is drained so that posted reactions happen before
		// the next assertion.
		a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		idle();
	}

	void assertPlaying(String url) {
		assertEquals(DataSource.toDataSource(U + url), player.getDataSource());
	}

	@Test
	public void startsTheStationByNumberOrTitleOnItsRememberedPage() throws Exception {
		seed();
		// AV: followed by a number picks a station by number. The imported MyTV, 5001, plays m1
		// and the mask is hidden.
		start("AV:5001");
		assertPlaying("m1");
		assertEquals(View.GONE, view("liveMask").getVisibility());

		// Remembering page 源2 under 1liveLastSource makes CCTV1, station 1, start on its second
		// page, a2; its next-program line shows the no-information text.
		Cocos2dxLocalStorage.setByteItem("1liveLastSource", "源2".getBytes());
		start("CCTV1");
		assertPlaying("a2");
		assertEquals("没有节目信息", text("liveProgramNext"));
	}

	@Test
	public void startWithoutChannelsOpensCloudboxAndAnUnknownStationOrUnreadableListFinishes() throws Exception {
		// With no list stored, LiveActivity starts Cloudbox in a new task and stays open.
		start("CCTV1");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Cloudbox.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertFalse(a.isFinishing());

		seed();
		// After seeding, a number that no station has finishes the activity.
		start("AV:99");
		assertTrue(a.isFinishing());

		// Bytes that do not parse as a list also finish it.
		Cocos2dxLocalStorage.setByteItem("liveTagList", new byte[] { 10, 5, 1 });
		start("CCTV1");
		assertTrue(a.isFinishing());
	}

	@Test
	public void leftAndRightWrapAndSkipUnavailableStations() throws Exception {
		seed();
		start("CCTV1");
		// Group 1001 runs CCTV1, CCTV2, CCTV3, MyTV. Left from the first station wraps to MyTV,
		// right from there wraps back to CCTV1, and right again skips CCTV2, which has no pages,
		// to land on CCTV3.
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertPlaying("m1");
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertPlaying("a1");
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertPlaying("c1");
	}

	@Test
	public void upAndDownStepTheMusicVolume() throws Exception {
		seed();
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		start("CCTV1");
		// The volume starts at 5. Each up or down press moves it one step: up gives 6 and shows
		// the volume bar, then two presses down give 4.
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(View.VISIBLE, view("play_volume_progress").getVisibility());
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void channelListOpensAtTheChannelChangesGroupAndPlaysAPick() throws Exception {
		seed();
		start("CCTV3");
		// Centre opens the channel list with the current channel selected; CCTV3 is row 2 of group
		// 1001.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		ListView list = (ListView) view("channelList");
		assertEquals(HandleMode.CHANNLE_VIEW_HANDLE, LiveActivity.handleMode);
		assertEquals(2, list.getSelectedItemPosition());
		assertEquals("CCTV3", text("channelInfo_StationName"));
		assertEquals(View.VISIBLE, view("liveSystemTime").getVisibility());
		// Back closes the list, hides the clock and hands keys back to the activity.
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(View.GONE, view("liveSystemTime").getVisibility());
		assertEquals(HandleMode.ACTIVITY_HANDLE, LiveActivity.handleMode);

		Cocos2dxLocalStorage.setByteItem("1liveLastSource", "源2".getBytes());
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Row 1 is CCTV2, which has no pages, so a toast appears and c1 keeps playing.
		list.performItemClick(null, 1, 1);
		assertEquals("该频道暂无资源", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertPlaying("c1");
		// Row 0 is CCTV1. It starts on its remembered page, a2, and an error then moves it to the
		// other page, a1.
		list.performItemClick(null, 0, 0);
		idle();
		assertPlaying("a2");
		player.invokeErrorListener(1, 0);
		idle();
		assertPlaying("a1");

		key(KeyEvent.KEYCODE_DPAD_CENTER);
		// Right inside the list switches to the next group, group 5.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("卫视", text("selectedType"));
		// The same row in the new group still names its own station.
		assertEquals("Hunan", text("channelInfo_StationName"));
		// Picking a station closes the list and returns key handling to the activity.
		list.performItemClick(null, 0, 0);
		idle();
		assertPlaying("h1");
		assertEquals(HandleMode.ACTIVITY_HANDLE, LiveActivity.handleMode);
		// Off group 0 the watchdog has no source list to step through.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertPlaying("h1");
	}

	@Test
	public void menuSwitchesSourceAndAspect() throws Exception {
		seed();
		start("CCTV1");
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(View.VISIBLE, view("liveMenu").getVisibility());
		// On the source row, right then centre picks the next page, a2. Its name is stored under
		// 1liveLastSource and the loading toast names it.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertPlaying("a2");
		assertEquals("源2", new String(Cocos2dxLocalStorage.getByteItem("1liveLastSource")));
		assertEquals("正在从源2为您加载", text("liveToastText"));

		key(KeyEvent.KEYCODE_MENU);
		// The menu now marks 源2 as current. Down moves to the aspect row, and right then centre
		// picks aspect 2, which is stored as "2" in liveProportionTag.
		assertEquals("> 源: 源2", text("liveMenuSource"));
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("2", new String(Cocos2dxLocalStorage.getByteItem("liveProportionTag")));
		// The surface width follows ChannelChecker.computeSize for aspect 2, and making the pick
		// closes the menu.
		assertEquals((int) ChannelChecker.computeSize(0, 0, 2).width, view("liveSurfaceView").getLayoutParams().width);
		assertEquals(View.GONE, view("liveMenu").getVisibility());
		key(KeyEvent.KEYCODE_MENU);
		// Reopened, the aspect row reads 16:9 for value 2.
		assertEquals("画面: 16:9", text("liveMenuAspect"));
	}

	@Test
	public void playerErrorMovesToTheNextSourceOrToastsTheOnlyOne() throws Exception {
		seed();
		start("CCTV1");
		// An error on a1 moves to the next page, a2, and shows the loading toast.
		player.invokeErrorListener(1, 0);
		idle();
		assertPlaying("a2");
		assertEquals("正在从源2为您加载", text("liveToastText"));

		// Right skips CCTV2 and lands on CCTV3, which has one page, so an error there has nowhere
		// to switch. The toast says so and the loading image becomes icon_error.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertPlaying("c1");
		player.invokeErrorListener(1, 0);
		idle();
		assertEquals("当前频道只有一个源", text("liveToastText"));
		assertEquals(ResourceUtils.getDrawableId(a, "icon_error"),
				shadowOf(((ImageView) view("liveLoading")).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void watchdogSwitchesSourceAfter15SecondsUnlessTheVideoRuns() throws Exception {
		seed();
		start("CCTV1");
		// With no video-start info, 16 s of idling passes the 15 s limit and moves CCTV1 to its
		// second page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertPlaying("a2");
		// what = 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START. After it, another 16 s leaves
		// a2 playing.
		player.invokeInfoListener(3, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		assertPlaying("a2");
	}

	@Test
	public void secondBackExitsAndSavesTheChannel() throws Exception {
		seed();
		start("CCTV1");
		// The first back press only shows a toast. The second finishes the activity and saves the
		// watched station; CCTV1's number is 1.
		key(KeyEvent.KEYCODE_BACK);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(a.isFinishing());
		assertEquals(1, BookMeta.PARSER.parseFrom(Cocos2dxLocalStorage.getByteItem("liveLastWatched")).getCount());
	}

	@Test
	public void statusPanelShowsTheDownloadSpeedAlsoAfterAResume() throws Exception {
		seed();
		start("CCTV1");
		controller.pause();
		ShadowTrafficStats.setTotalRxBytes(0);
		// With the activity paused, the task is made when 0 bytes have been received and run after
		// 5 KiB, so that one run shows 5 KB/S.
		TimerUpdateTask task = new TimerUpdateTask(a);
		ShadowTrafficStats.setTotalRxBytes(5 * 1024);
		task.run();
		assertEquals("5 KB/S", text("downSpeed"));

		// After resume the view must keep updating. 12 KiB received less the 5 KiB already counted
		// gives 7 KB/S, polled for up to 60 x 50 ms = 3 s.
		controller.resume();
		ShadowTrafficStats.setTotalRxBytes(12 * 1024);
		for (int i = 0; i < 60 && !"7 KB/S".equals(text("downSpeed")); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("7 KB/S", text("downSpeed"));
	}
}
