/*
 * ListView adapter over two parallel lists: the stations shown and, at the same positions, whether
 * each one can play. setStations swaps both lists in and redraws. Rows are reused views whose
 * number, name and alpha are set anew on every getView call.
 */
package cn.tellarel.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.tellarel.proto.BookMeta;
import cn.tellarel.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/** Rows of the channel list: number and name; unavailable stations are dimmed. */
public final class LiveChannelStationAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Both lists start empty, so getCount is 0 before the first setStations.
	 */
	private List<BookMeta> stations = new ArrayList<BookMeta>();
	private List<Boolean> available = new ArrayList<Boolean>();

	public LiveChannelStationAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Both lists are kept as given, not copied. They must be the same length, because isAvailable
	 * indexes the second list with positions from the first.
	 */
	public final void setStations(List<BookMeta> stations, List<Boolean> available) {
		this.stations = stations;
		this.available = available;
		notifyDataSetChanged();
	}

	public final BookMeta getStation(int position) {
		return stations.get(position);
	}

	public final boolean isAvailable(int position) {
		return available.get(position).booleanValue();
	}

	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		return getStation(position);
	}

	@Override
	public long getItemId(int position) {
		// The station's number, so that a group change that keeps the row still reports a new selection.
		return getStation(position).getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled rather than inflated again. The layout is looked up by name,
		// so a missing layout gives id 0.
		View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(
				ResourceUtils.getLayoutId(activity, "live_channel_station_item"), parent, false);
		BookMeta station = getStation(position);
		// Local sources keep their name in author and leave the title empty.
		String name = station.getTitle().length() > 0 ? station.getTitle() : station.getAuthor();
		((TextView) row.findViewById(ResourceUtils.getId(activity, "stationNumber"))).setText(String.valueOf(station.getCount()));
		((TextView) row.findViewById(ResourceUtils.getId(activity, "stationName"))).setText(name);
		// Alpha is set on every call, so a recycled row that was dimmed returns to full opacity
		// when its new station is available.
		row.setAlpha(isAvailable(position) ? 1f : 0.4f);
		return row;
	}
}
