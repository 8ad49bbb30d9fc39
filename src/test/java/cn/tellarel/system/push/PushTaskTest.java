/*
 * Drives a PushTask subclass on the Robolectric main looper and counts how often execute runs
 * while the bind flag is unset. The looper is advanced in 5-second steps to follow the retry
 * schedule. Setting the bind flag makes isRunning true, which stops further runs.
 */
package cn.tellarel.system.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushTaskTest {
	/** A bind task as the push integration would write it. */
	static class BindTask extends PushTask {
		/**
		 * Counts execute calls, and the test asserts on it after each step of looper time.
		 */
		int runs;

		BindTask(Context context) {
			super(context, "bind");
		}

		protected void execute() {
			runs++;
		}

		/**
		 * Reads the stored bind flag, so PushPreferences.saveBindFlag controls when the task
		 * counts as running.
		 */
		protected boolean isRunning() {
			return PushPreferences.isBound(context);
		}
	}

	@Test
	public void retriesTenTimesThenWaits() {
		Context app = RuntimeEnvironment.getApplication();
		BindTask task = new BindTask(app);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		task.startMonitor();
		// Eleven 5-second steps give 11 runs and leave status at 4.
		for (int i = 0; i < 11; i++)
			looper.idleFor(5, TimeUnit.SECONDS);
		assertEquals(11, task.runs);
		assertEquals(4, task.status);
		// After that no run happens for 25 seconds, and the 12th comes only after 5 more seconds,
		// that is 30 seconds after the 11th.
		looper.idleFor(25, TimeUnit.SECONDS);
		assertEquals(11, task.runs);
		looper.idleFor(5, TimeUnit.SECONDS);
		assertEquals(12, task.runs);
		PushPreferences.saveBindFlag(app, true);
		// With the flag set, the next check sets status to 1 without calling execute.
		looper.idleFor(5, TimeUnit.SECONDS);
		assertEquals(1, task.status);
		assertEquals(12, task.runs);
	}
}
