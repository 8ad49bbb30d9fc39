/*
 * MenuView casts its activity to this type when the apply key confirms a row.
 */
package cn.tellarel.live.channel;

/** The menu's actions: play another page of the channel, or lay the video out in another AspectMode. */
public interface SourceSwitchListener {
	void switchSource(int pageIndex);

	void onAspectChanged(int mode);
}
