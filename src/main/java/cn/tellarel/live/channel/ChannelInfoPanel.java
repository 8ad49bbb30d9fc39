/*
 * Fills and toggles the live channel info overlay. The constructor looks up the overlay container
 * and its three text views by resource name from the host activity. showChannel makes the overlay
 * visible and writes the station count, the title and the title of the program airing now. hide
 * stops any running animation before removing the overlay from layout.
 */
package cn.tellarel.live.channel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.tellarel.proto.BookMeta;
import cn.tellarel.proto.Program;
import cn.tellarel.utils.ResourceUtils;

public final class ChannelInfoPanel {
	private TextView stationIdText;
	private TextView stationNameText;
	private TextView showInfoText;
	private View channelInfoView;

	public ChannelInfoPanel(Activity parentActivity) {
		channelInfoView = parentActivity.findViewById(ResourceUtils
				.getId(parentActivity, "liveChannelInfo"));
		stationIdText = (TextView) parentActivity
				.findViewById(ResourceUtils.getId(parentActivity,
						"channelInfo_StationId"));
		stationNameText = (TextView) parentActivity
				.findViewById(ResourceUtils.getId(parentActivity,
						"channelInfo_StationName"));
		showInfoText = (TextView) parentActivity
				.findViewById(ResourceUtils.getId(parentActivity,
						"channnelInfo_ShowInfo"));
	}

	public final void hide() {
		channelInfoView.clearAnimation();
		channelInfoView.setVisibility(View.GONE);

	}

	/**
	 * Programs are matched against the current time in whole epoch seconds, with both start and
	 * end counted as inside.
	 */
	public final void showChannel(BookMeta currentChannel) {
		channelInfoView.setVisibility(View.VISIBLE);
		stationIdText.setText(String.valueOf(currentChannel.getCount()));
		stationNameText.setText(currentChannel.getTitle());
		long timeMillis = System.currentTimeMillis();
		String programInfoText;
		int currentProgramIndex = 0;
		int timeSeconds = (int) (timeMillis / 1000);
		if (0 != currentChannel.getTagsCount()) {
			for (int i = 0; i < currentChannel.getTagsCount(); i++) {
				Program program = currentChannel.getTag(i);
				int startTime = program.getStartTime();
				int endTime = program.getEndTime();
				// When several programs cover now, the last one in the list wins; when none does,
				// the index stays 0 and the first program's title is shown.
				if ((startTime <= timeSeconds) && (endTime >= timeSeconds)) {
					currentProgramIndex = i;
				}
			}
			programInfoText = currentChannel.getTag(currentProgramIndex).getTitle();
		} else {
			// A channel with no programs gets a fixed fallback text instead.
			programInfoText = "没有节目信息";
		}
		showInfoText.setText(programInfoText);
	}
}
