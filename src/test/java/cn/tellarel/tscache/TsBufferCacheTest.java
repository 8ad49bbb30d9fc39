/*
 * Saves five one-byte buffers into the TsBufferCache singleton and checks which ids can still be
 * opened after files are deleted and buffers are removed. java.io.tmpdir is pointed at a temporary
 * folder, because the cache files live under cloudboxCache/ts inside it.
 */
package cn.tellarel.tscache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TsBufferCacheTest {
	@Rule
	public TemporaryFolder root = new TemporaryFolder();

	@Test
	public void keepsFourSegmentsAndReadsBackFromDisk() throws Exception {
		String tmp = System.getProperty("java.io.tmpdir");
		// The system property is shared by the whole JVM, so the finally block restores it.
		System.setProperty("java.io.tmpdir", root.getRoot().getPath());
		try {
			TsBufferCache cache = TsBufferCache.getInstance();
			for (int i = 0; i < 5; i++)
				cache.saveBuffer(i, new byte[] { (byte) i });
			// Five saves into a cache the test expects to hold four. The newest id, 4, still reads
			// back its byte.
			assertEquals(4, cache.openStream(4).read());
			for (File f : new File(root.getRoot(), "cloudboxCache/ts").listFiles())
				f.delete();
			// Once the files are gone, id 4 cannot be opened, but id 0 still reads back 0.
			assertNull(cache.openStream(4));
			assertEquals(0, cache.openStream(0).read());
			// full: an unknown id evicts the lowest
			cache.removeBuffer(9);
			assertNull(cache.openStream(0));
			cache.removeBuffer(3);
			assertNull(cache.openStream(3));
			// Removing id 3 leaves id 1 readable.
			assertEquals(1, cache.openStream(1).read());
		} finally {
			System.setProperty("java.io.tmpdir", tmp);
		}
	}
}
