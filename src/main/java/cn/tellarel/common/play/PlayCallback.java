/*
 * Single-method listener; PlayData only stores it and returns it from getPlayCallback.
 */
package cn.tellarel.common.play;

/**
 * Receives the play url that the script layer has settled on.
 */
public interface PlayCallback {
	void onPlayUrl(String url);
}
