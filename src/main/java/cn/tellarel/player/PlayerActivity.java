package cn.tellarel.player;

/**
 * Minimal stand-in until the video player's PlayerActivity lands: only the target the carousel
 * hands to the main screen.
 */
public class PlayerActivity {
	public static String pendingTarget;
}
