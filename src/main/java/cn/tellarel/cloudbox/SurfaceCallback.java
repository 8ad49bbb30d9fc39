/*
 * Holder callback that ties the start of playback to the surface lifecycle.
 */
package cn.tellarel.cloudbox;

import android.view.SurfaceHolder;

/** Starts the current channel whenever the surface is (re)created. */
final class SurfaceCallback implements SurfaceHolder.Callback {
    private final LiveActivity activity;

    SurfaceCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Runs again each time the surface is recreated, e.g. after returning to the activity, so
        // playback starts on the new surface; changes and destruction are ignored.
        activity.loadSource(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
