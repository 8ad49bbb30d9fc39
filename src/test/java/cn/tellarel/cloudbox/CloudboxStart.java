/*
 * Keeps Cloudbox running on the host under Robolectric. A local backend server answers the app's
 * requests, and Cloudbox is pointed at it and at a loopback address and port. The main looper is
 * then pumped forever, so the activity's posted work keeps running.
 */
package cn.tellarel.cloudbox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on this host (README, "Start"): `mvn -B test -Dtest=CloudboxStart`. The backend
 * stand-in serves the folder -Dcloudbox.data (default stubs/backend/data) on a free loopback port,
 * then Cloudbox starts and its import server listens on 127.0.0.1:-Dcloudbox.port (default 8089)
 * until the command is stopped. Not a test: its name is outside surefire's default includes.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudboxStart {
	@Test
	public void run() throws Exception {
		// Port 0 lets the system pick a free port; backend.url() then reports the one chosen.
		BackendServer backend = new BackendServer(0, new File(System.getProperty("cloudbox.data", "stubs/backend/data")));
		backend.start();
		// These statics are set before the activity is built, so its start-up sees them.
		Cloudbox.SERVER = backend.url();
		Cloudbox.ipaddress = "127.0.0.1";
		Cloudbox.port = Integer.getInteger("cloudbox.port", 8089);
		Robolectric.buildActivity(Cloudbox.class).setup();
		System.out.println("Cloudbox import page: http://127.0.0.1:" + Cloudbox.port + "/ (backend stand-in " + backend.url() + ")");
		// Robolectric runs main-looper tasks only when the looper is idled, so this loop idles it
		// every 100 ms until the process is stopped.
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}
}
