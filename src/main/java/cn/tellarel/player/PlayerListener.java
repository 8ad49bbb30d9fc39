/*
 * Callbacks that a listener implements to follow playback. Start, buffering, resume, error, video
 * size and generic events must be handled; ready, pause, stop, finish and complete default to
 * doing nothing.
 */
package cn.tellarel.player;

/**
 * Events of the one PlayerController, delivered on the main thread.
 */
public interface PlayerListener {
    void onPlaybackStarted();

    void onBuffering();

    void onPlaybackResumed();

    void onPlaybackError();

    void onVideoSize(int event);

    void onPlayerEvent(int event);

    default void onPlayerReady(PlayerController controller) {
    }

    default void onPlaybackPaused() {
    }

    default void onPlaybackStopped() {
    }

    default void onPlayerFinish(PlayerController controller) {
    }

    default void onPlayComplete() {
    }
}
