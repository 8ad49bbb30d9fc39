/*
 * Handles taps in the channel list: an available station closes the popup and is passed to the
 * popup's select listener, while an unavailable one shows a long, centered toast.
 */
package cn.tellarel.live.channel;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.tellarel.proto.BookMeta;
import cn.tellarel.utils.ResourceUtils;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
	final ChannelListPopup popup;

	ChannelItemClickListener(ChannelListPopup channelListPopup) {
		this.popup = channelListPopup;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int selectedIndex, long id) {
		BookMeta station;
		station = popup.stationAdapter.getStation(selectedIndex);
		// close runs before the callback, so the handle mode is reset and the slide-out has
		// started by the time the activity receives the station.
		if (popup.stationAdapter.isAvailable(selectedIndex)) {
			popup.close();
			this.popup.selectListener.onChannelSelected(station);
		} else {
			// The toast is built once from a custom layout and kept on the popup, so repeated taps
			// reuse it.
			if (popup.toast == null) {
				View toastView = LayoutInflater.from(popup.activity).inflate(
						ResourceUtils.getLayoutId(popup.activity,
								"no_resource_toast_layout"), null);
				popup.toast = new Toast(popup.activity);
				popup.toast.setDuration(Toast.LENGTH_LONG);
				popup.toast.setGravity(Gravity.CENTER, 0, 0);
				popup.toast.setView(toastView);
			}
			popup.toast.show();
		}
	}
}
