/*
 * Tests StatisticsUtil's counters within a created Cloudbox activity. Counts are kept per day and
 * name, and getCounter reports them as "&"-joined entries and then clears them.
 */
package cn.tellarel.utils;

import static org.junit.Assert.assertEquals;

import cn.tellarel.cloudbox.Cloudbox;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StatisticsUtilTest {
	/**
	 * The controller is built per test instance, and create is called inside the test before any
	 * counter is saved.
	 */
	private final ActivityController<Cloudbox> controller = Robolectric.buildActivity(Cloudbox.class);

	@After
	public void tearDown() {
		controller.destroy();
	}

	@Test
	public void countersAreReadThenCleared() {
		controller.create();
		StatisticsUtil.saveCounter("play");
		// Two saves of the same name under today's key give the count 2.
		StatisticsUtil.saveCounter("play");
		// saveCounterBase takes the day key explicitly, so this entry is stored under the given
		// day instead of today's.
		StatisticsUtil.saveCounterBase("menu", "2024-01-02");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// Compared as sets because the order of entries is not fixed. Each entry has the form
		// cnt[day]=name:count.
		assertEquals(new HashSet<>(Arrays.asList("cnt[" + today + "]=play:2", "cnt[2024-01-02]=menu:1")),
				new HashSet<>(Arrays.asList(StatisticsUtil.getCounter().split("&"))));
		// Reading the counters clears them, so a second read gives an empty string.
		assertEquals("", StatisticsUtil.getCounter());
	}
}
