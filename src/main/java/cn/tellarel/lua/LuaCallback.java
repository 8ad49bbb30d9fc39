/*
 * LunboPlayer calls onLuaUpdateSuccess on the main thread after the script update, unless it has
 * been destroyed.
 */
package cn.tellarel.lua;

/**
 * What the carousel hears from its scripts.
 */
public interface LuaCallback {
	void onLuaUpdateSuccess();

	void onPlayUrlDetermined(String playUrl);
}
