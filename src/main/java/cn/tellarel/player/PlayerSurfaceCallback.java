/*
 * Tracks whether the player's drawing surface exists. Creation sets the activity's surfaceReady
 * flag and then calls startPlayback, destruction clears the flag, and size or format changes are
 * only logged.
 */
package cn.tellarel.player;

import android.view.SurfaceHolder;

import cn.tellarel.common.util.Logger;

final class PlayerSurfaceCallback implements SurfaceHolder.Callback {
    final PlayerActivity activity;

    PlayerSurfaceCallback(final PlayerActivity activity) {
        this.activity = activity;
    }

    public final void surfaceChanged(final SurfaceHolder surfaceHolder, final int format, final int width, final int height) {
        Logger.log("boxui.PlayerActivity", "surfaceChanged+++++++++++++++");
    }

    public final void surfaceCreated(final SurfaceHolder surfaceHolder) {
        Logger.log("boxui.PlayerActivity", "surfaceCreated+++++++++++++++++++");
        // Set before startPlayback, so any check of surfaceReady inside that call already sees
        // true.
        activity.surfaceReady = true;
        activity.startPlayback();
    }

    public final void surfaceDestroyed(final SurfaceHolder surfaceHolder) {
        Logger.log("boxui.PlayerActivity", "surfaceDestroyed++++++++++++++++++++++++");
        activity.surfaceReady = false;
    }
}
