/*
 * Hides the layout and info panel only once the closing slide has finished, so the animation plays
 * out before they vanish.
 */
package cn.tellarel.live.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** After the closing slide: hides the popup and the channel info panel. */
final class PanelHideListener extends AnimatorListenerAdapter {
	private final ChannelListPopup popup;

	PanelHideListener(ChannelListPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		popup.popupLayout.setVisibility(View.GONE);
		popup.channelInfoPanel.hide();
	}
}
