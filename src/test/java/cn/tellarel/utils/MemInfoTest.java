/*
 * Checks that MemInfo.load reads the host's /proc/meminfo and reports its values in bytes, so the
 * test depends on a Linux host.
 */
package cn.tellarel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemInfoTest {
	@Test
	public void loadsMemInfoInBytes() throws Exception {
		MemInfo info = new MemInfo();
		info.load();
		String first = new String(Files.readAllBytes(Paths.get("/proc/meminfo"))).split("\n")[0];
		// Keeps the digits of the first line, a kB count, and multiplies by 1024. For example,
		// 16384 kB gives 16777216 bytes.
		assertEquals(1024L * Long.parseLong(first.replaceAll("\\D", "")), info.getMemTotal());
		assertTrue(info.getMemFree() > 0 && info.getMemFree() < info.getMemTotal());
		// Free and cached memory are only checked to lie between zero and the total, since they
		// change while the test runs.
		assertTrue(info.getCached() > 0 && info.getCached() < info.getMemTotal());
	}
}
