/*
 * A single no-argument callback; implementers get no detail about how the popup closed.
 */
package cn.tellarel.live.channel;

/** Told when the channel list popup closes. */
public interface PopupCloseListener {
	void onClose();
}
