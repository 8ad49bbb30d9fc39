/*
 * Tests FileUtil's copying of assets and of file-system trees, including which cases return false.
 * The Robolectric framework's own assets are the source for the asset tests, and temporary folders
 * are the targets. A copy into a missing parent runs on a separate daemon thread with a time
 * limit.
 */
package cn.tellarel.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The app ships no assets; the framework's own assets (webkit/, images/) serve as the source. */
	@Test
	public void copiesAssetFileAndDirectory() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		File dir = tmp.newFolder();
		assertTrue(FileUtil.copyAssetFile(activity, "webkit", "android-weberror.png", dir.getPath()));
		// available() on the freshly opened asset gives its full length, which the copied file
		// must match.
		assertEquals(activity.getAssets().open("webkit/android-weberror.png").available(),
				new File(dir, "android-weberror.png").length());
		// A missing asset makes the copy return false.
		assertFalse(FileUtil.copyAssetFile(activity, "webkit", "missing.png", dir.getPath()));
		assertTrue(FileUtil.copyAssetsDirectory(activity, "images", dir.getPath()));
		// Plus one because the directory already holds the PNG copied above.
		assertEquals(activity.getAssets().list("images").length + 1, dir.list().length);
	}

	@Test
	public void copiesPathWithSubdirectories() throws Exception {
		File src = tmp.newFolder("src");
		new File(src, "sub").mkdir();
		Files.write(new File(src, "sub/a.txt").toPath(), "abc".getBytes());
		File dest = tmp.newFolder("dest");
		// copyPath copies the source directory itself into the target, so the file ends up under
		// dest/src/sub.
		assertTrue(FileUtil.copyPath(src.getPath(), dest.getPath()));
		assertArrayEquals("abc".getBytes(), Files.readAllBytes(new File(dest, "src/sub/a.txt").toPath()));
		// A source that does not exist gives false.
		assertFalse(FileUtil.copyPath(new File(src, "none").getPath(), dest.getPath()));
		// A target whose parent is missing fails on every attempt; the copy runs on its own thread
		// so that endless retrying shows as a timeout.
		FutureTask<Boolean> copy = new FutureTask<>(
				() -> FileUtil.copyPath(src.getPath(), new File(dest, "none").getPath()));
		Thread thread = new Thread(copy);
		// As a daemon, a thread still running after the timeout does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		// If the copy has not returned within 20 seconds, get throws TimeoutException and the test
		// fails.
		assertFalse(copy.get(20, TimeUnit.SECONDS));
	}
}
