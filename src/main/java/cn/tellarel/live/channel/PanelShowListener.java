package cn.tellarel.live.channel;

import android.animation.AnimatorListenerAdapter;

/** A slide listener of ChannelListPopup that is never attached to a slide. */
final class PanelShowListener extends AnimatorListenerAdapter {
	PanelShowListener(ChannelListPopup popup) {
	}
}
