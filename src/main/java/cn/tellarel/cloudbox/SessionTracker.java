/*
 * Static no-op hooks; calling them in any order or from any thread has no effect.
 */
package cn.tellarel.cloudbox;

import android.content.Context;

/** Foreground-session hooks of LiveActivity; nothing reads a session's figures, so they keep none. */
final class SessionTracker {
    static void pause(Context context) {
    }

    static void resume(Context context) {
    }
}
