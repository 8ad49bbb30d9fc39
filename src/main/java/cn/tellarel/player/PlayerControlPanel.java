/*
 * Binds the player screen's progress bar, play time and speed labels by resource name and writes
 * values into them. Callers pass a position in ms and a progress ratio expected to lie from 0 to
 * 1.
 */
package cn.tellarel.player;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tellarel.core.info.StatusInfo;
import cn.tellarel.utils.ResourceUtils;

/**
 * The player's progress bar, play time and download speed.
 */
final class PlayerControlPanel {
    private final ProgressBar progressBar;
    private final TextView playTime;
    private final TextView netSpeed;

    PlayerControlPanel(final Activity activity) {
        progressBar = (ProgressBar) activity.findViewById(ResourceUtils.getViewId(activity, "pbPlayProgress"));
        playTime = (TextView) activity.findViewById(ResourceUtils.getViewId(activity, "tvPlayTime"));
        netSpeed = (TextView) activity.findViewById(ResourceUtils.getViewId(activity, "tvNetSpeed"));
    }

    final void setProgress(final int positionMs, final float ratio) {
        // The ratio is scaled to the bar's max; for example, 0.25 of 1000 gives 250.
        progressBar.setProgress((int) (ratio * progressBar.getMax()));
        final int seconds = positionMs / 1000;
        // Example: 3725000 ms is 3725 s, shown as 01:02:05. Hours are not wrapped.
        playTime.setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    final void setStatus(final StatusInfo info) {
        netSpeed.setText(info.speed + " KB/S");
    }
}
