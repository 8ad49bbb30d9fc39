/*
 * Keeps the channel info panel in step with the list's highlight by looking up the station at the
 * selected position in the popup's stationAdapter.
 */
package cn.tellarel.live.channel;

import android.view.View;
import android.widget.AdapterView;

/** The highlighted row of the channel list is shown on the channel info panel. */
final class ChannelSelectionListener implements AdapterView.OnItemSelectedListener {
	private final ChannelListPopup popup;

	ChannelSelectionListener(ChannelListPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		popup.channelInfoPanel.showChannel(popup.stationAdapter.getStation(position));
	}

	/**
	 * Nothing to do here; the panel keeps the last station it was given.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
