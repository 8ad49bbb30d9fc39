/*
 * Shows the live screen's status strip with the wall clock and the download speed. show writes the
 * time as hour and minutes and makes the strip visible, and hide removes it from layout.
 * updateSpeed writes the speed on each call and refreshes the clock only every so often.
 */
package cn.tellarel.live.channel;

import android.app.Activity;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import cn.tellarel.utils.ResourceUtils;

public final class LiveStatusPanel {
	private int refreshCounter;
	private View statusView;
	private TextView downSpeedText;
	private TextView sysTimeText;

	public LiveStatusPanel(Activity parentActivity) {
		statusView = parentActivity.findViewById(ResourceUtils.getId(
				parentActivity, "liveSystemTime"));
		sysTimeText = (TextView) parentActivity.findViewById(ResourceUtils.getId(
				parentActivity, "sysTime"));
		downSpeedText = (TextView) parentActivity.findViewById(ResourceUtils
				.getId(parentActivity, "downSpeed"));
	}

	private static Time currentTime() {
		Time now = new Time();
		now.setToNow();
		return now;
	}

	public final void show() {
		// %k gives the 24-hour hour padded with a space, %M the minutes.
		sysTimeText.setText(currentTime().format("%k:%M"));
		statusView.setVisibility(View.VISIBLE);
	}

	/**
	 * The clock is refreshed on every 60th call and the counter then reset; e.g. value 128 shows
	 * "128 KB/S".
	 */
	public final void updateSpeed(int value) {
		String speed = new StringBuilder(String.valueOf(value)).append(" KB/S")
				.toString();
		downSpeedText.setText(speed);
		refreshCounter++;
		if (refreshCounter >= 60) {
			sysTimeText.setText(currentTime().format("%k:%M"));
			refreshCounter = 0;
		}
	}

	public final void hide() {
		statusView.setVisibility(View.GONE);
	}
}
