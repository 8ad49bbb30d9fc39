/*
 * debugToast gates LunboPlayer.showMessage and can be switched at run time.
 */
package cn.tellarel.lua;

/**
 * Debug switches of the script layer. The decrypt-time report stays off.
 */
public final class DebugConfig {
	public static boolean debugToast = false;

	public static final boolean reportDecryptTime = false;
}
