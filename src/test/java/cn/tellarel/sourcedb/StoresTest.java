/*
 * Exercises the two store singletons, PrefStore for key-value strings and blobs and SourceStore
 * for imported source names. Each is reset by reflection before every test, so no rows or cached
 * instance carry over. SourceStore is asked for through getInstance before each call, and a second
 * handle is checked against the first.
 */
package cn.tellarel.sourcedb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() throws Exception {
		// Clears each class's static instance field, so getInstance builds a new store for this
		// test instead of reusing one from an earlier test.
		for (Class<?> c : new Class<?>[] { PrefStore.class, SourceStore.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@Test
	public void prefStoreKeepsValuesAndBlobs() {
		PrefStore store = PrefStore.getInstance(app);
		// A missing key reads as an empty string, not null.
		assertEquals("", store.getValue("k1"));
		store.putValue("k1", "a");
		store.putValue("k1", "b");
		store.putValue("k2", "c");
		assertEquals("b", store.getValue("k1"));
		// Writing k1 twice leaves a single row. Each matching value comes out in brackets followed
		// by ", ", including after the last one.
		assertEquals("[b], [c], ", store.getValuesLike("k"));
		store.putBlob("v", new byte[] { 1, 2 });
		assertArrayEquals(new byte[] { 1, 2 }, store.getBlob("v"));
		// A missing blob key gives null.
		assertNull(store.getBlob("none"));
		store.removeValue("k1");
		assertEquals("", store.getValue("k1"));
	}

	@Test
	public void sourceStoreListsCountsAndClears() {
		ArrayList<String[]> list = new ArrayList<String[]>();
		// The padded name " a " comes back trimmed as "a". Names are numbered from 5001 and joined
		// to the id with the literal "[seprator]".
		list.add(new String[] { " a ", "http://x/1" });
		list.add(new String[] { "b", "http://y/1" });
		SourceStore.getInstance(app).importSources(list);
		assertArrayEquals(new String[] { "5001[seprator]a", "5002[seprator]b" }, SourceStore.getInstance(app).getSourceNames(0));
		// With only two entries, page 1 is empty and comes back as null.
		assertNull(SourceStore.getInstance(app).getSourceNames(1));
		// Two stores fetched before either runs, as two threads do: one's close leaves the other's open.
		SourceStore other = SourceStore.getInstance(app);
		assertEquals(2, SourceStore.getInstance(app).countSources());
		assertEquals(2, other.countSources());
		// clearSources returns the number of rows it removed (2). After that, getAllSources gives
		// null rather than an empty result.
		assertEquals(2, SourceStore.getInstance(app).clearSources());
		assertNull(SourceStore.getInstance(app).getAllSources());
	}
}
