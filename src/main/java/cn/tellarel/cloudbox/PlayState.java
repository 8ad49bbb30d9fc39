/*
 * Package-private enum, separate from cn.tellarel.common.play.PlayState.
 */
package cn.tellarel.cloudbox;

/** LiveActivity's playback state; PLAYING_LOAING is buffering. */
enum PlayState {
    NOT_PLAY, PLAYING, PLAYING_LOAING, ERROR
}
