/*
 * Drives the music stream volume and mirrors it on a ProgressBar. init syncs the bar's range and
 * position with the current volume, the step methods change the volume and the bar together, and
 * show makes the bar visible for a while.
 */
package cn.tellarel.common.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ProgressBar;

/** Music volume one step up or down, shown on a progress bar that hides itself 3 s after the last show(). */
public final class VolumeBar {
	private AudioManager audioManager;
	private ProgressBar progressBar;
	/**
	 * Posted on the bar itself, so it runs on the UI thread.
	 */
	private Runnable hideTask = new Runnable() {
		public void run() {
			progressBar.setVisibility(View.GONE);
		}
	};

	public VolumeBar(Activity activity, int progressViewId) {
		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		progressBar = (ProgressBar) activity.findViewById(progressViewId);
		init();
	}

	public final void init() {
		progressBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		progressBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	private void step(int delta) {
		int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Clamped to 0..max, e.g. with a max of 15 another increase stays at 15; flag 0 asks for
		// no system volume UI.
		int volume = Math.max(0, Math.min(max, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + delta));
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		progressBar.setProgress(volume);
	}

	public final void increase() {
		step(1);
	}

	public final void decrease() {
		step(-1);
	}

	public final void show() {
		progressBar.setVisibility(View.VISIBLE);
		// Removing the pending hide first restarts the 3-second countdown on each press, so the
		// bar does not hide early.
		progressBar.removeCallbacks(hideTask);
		progressBar.postDelayed(hideTask, 3000);
	}
}
