/*
 * Drives the sliding channel list popup of the live screen. The constructor wires the list
 * listeners, reads views by resource name and precomputes per-group availability. showAtPosition
 * opens the popup on the first group, handleCommand cycles groups or closes it, and close slides
 * it away. Switching groups reloads channels from the activity's groupMap and pairs them with that
 * group's availability row, so both must share channel order. The static LiveActivity.handleMode
 * is set to channel view while open and back to activity on close.
 */
package cn.tellarel.live.channel;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellarel.cloudbox.Cloudbox;
import cn.tellarel.cloudbox.HandleMode;
import cn.tellarel.cloudbox.LiveActivity;
import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.proto.BookMeta;
import cn.tellarel.proto.ChannelGroup;
import cn.tellarel.ui.adapter.LiveChannelStationAdapter;
import cn.tellarel.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public final class ChannelListPopup {
	ViewGroup popupLayout;
	LiveChannelStationAdapter stationAdapter;
	ChannelSelectListener selectListener;
	Activity activity;
	ChannelInfoPanel channelInfoPanel;
	LiveStatusPanel statusPanel;
	private PopupCloseListener closeListener;
	private List<ChannelGroup> groups;
	/**
	 * One Boolean list per group, in group order; entry j tells whether channel j of that group
	 * passes ChannelChecker.
	 */
	private ArrayList<ArrayList<Boolean>> availability;
	private int selectedPosition;
	/**
	 * Index into groups of the group on screen, kept within groups.size() by handleCommand's
	 * wrap-around.
	 */
	private int currentIndex;
	private ListView channelList;
	private View channelInfoContainer;
	private TextView selectedTypeText;
	Toast toast;
	private List<BookMeta> channels;
	private ImageView arrowLeft;
	private ImageView arrowRight;

	private AnimatorListenerAdapter panelShowListener;

	/** 频道面板隐藏监听器 */
	private AnimatorListenerAdapter panelHideListener;

	private AnimatorListenerAdapter listSlideListener;

	private AnimatorListenerAdapter typeSlideListener;

	/** 频道列表项点击事件 */
	private AdapterView.OnItemClickListener itemClickListener;

	/** 频道列表项选中事件 */
	private AdapterView.OnItemSelectedListener itemSelectedListener;

	public ChannelListPopup(Activity activity, List<BookMeta> channels,
			LiveStatusPanel statusPanel, ChannelInfoPanel channelInfoPanel) {
		selectedPosition = -1;
		availability = new ArrayList<ArrayList<Boolean>>();
		panelShowListener = new PanelShowListener(this);
		panelHideListener = new PanelHideListener(this);
		listSlideListener = new ListSlideListener(this);
		typeSlideListener = new TypeSlideListener(this);
		itemClickListener = new ChannelItemClickListener(this);
		itemSelectedListener = new ChannelSelectionListener(this);

		this.activity = activity;
		this.channels = channels;
		// Listeners stay null unless the activity implements them; close() calls closeListener
		// unconditionally, so the activity must implement PopupCloseListener.
		if (activity instanceof ChannelSelectListener) {
			selectListener = (ChannelSelectListener) activity;
		}
		if (activity instanceof PopupCloseListener) {
			closeListener = (PopupCloseListener) activity;
		}
		this.statusPanel = statusPanel;
		this.channelInfoPanel = channelInfoPanel;
		channelInfoContainer = this.activity.findViewById(ResourceUtils.getId(
				this.activity, "linChannelInfo"));
		popupLayout = (ViewGroup) this.activity.findViewById(ResourceUtils.getId(
				this.activity, "popLayout"));
		channelList = (ListView) this.activity.findViewById(ResourceUtils.getId(
				this.activity, "channelList"));
		if (1 == Cloudbox.WHT_MIHOME) {
			channelList.setSelector(ResourceUtils.getDrawableId(this.activity,
					"mi_channel_station_item_selector"));
		}
		channelList.setVerticalScrollBarEnabled(false);
		channelList.setFocusable(true);
		channelList.setOnItemClickListener(itemClickListener);
		channelList.setOnItemSelectedListener(itemSelectedListener);
		selectedTypeText = (TextView) this.activity.findViewById(ResourceUtils
				.getId(this.activity, "selectedType"));
		arrowLeft = (ImageView) this.activity.findViewById(ResourceUtils.getId(
				this.activity, "ivTypeArrowLeft"));
		arrowRight = (ImageView) this.activity.findViewById(ResourceUtils.getId(
				this.activity, "ivTypeArrowRight"));

		stationAdapter = new LiveChannelStationAdapter(activity);

		// This cast and the later ones require the host activity to be a LiveActivity;
		// availability is computed once here from its groups.
		groups = ((LiveActivity) activity).channelGroups;
		buildAvailability();
	}

	/**
	 * Only 500, 60 and 380 map to dimension resources; any other value is truncated to int and
	 * used as is, e.g. 12.7 becomes 12.
	 */
	private int toPixels(float dips) {
		int value;
		if (500.0F == dips) {
			value = (int) activity.getResources().getDimension(
					ResourceUtils.getDimenId(activity, "dip_500"));
			return value;
		}
		if (60.0F == dips) {
			value = (int) activity.getResources().getDimension(
					ResourceUtils.getDimenId(activity, "dip_60"));
			return value;
		}
		if (380.0F == dips) {
			value = (int) activity.getResources().getDimension(
					ResourceUtils.getDimenId(activity, "dip_380"));
		} else {
			value = (int) dips;
		}
		return value;
	}

	/**
	 * The view is made visible before animating, so the same helper serves both slide-in and
	 * slide-out.
	 */
	private static void slideView(View view, long duration, float from,
			float to, AnimatorListenerAdapter listener) {
		view.setVisibility(View.VISIBLE);
		AnimatorSet animation = new AnimatorSet();
		animation.setTarget(view);
		animation.play(ObjectAnimator.ofFloat(view, "translationX", new float[] {
				from, to }));
		animation.setDuration(duration);
		animation.setInterpolator(new DecelerateInterpolator());
		if (listener != null) {
			animation.addListener(listener);
		}
		animation.start();
	}

	/**
	 * With null or empty groups the method returns without touching availability, so any earlier
	 * rows stay.
	 */
	private void buildAvailability() {
		if (groups != null && groups.size() > 0) {
			availability.clear();
			int groupCount = groups.size();

			for (int i = 0; i < groupCount; i++) {
				ArrayList<Boolean> availabilityList = new ArrayList<Boolean>();
				ChannelGroup group = groups.get(i);
				int channelCount = group.getChannelsList().size();

				for (int j = 0; j < channelCount; j++) {
					boolean status = ChannelChecker.isAvailable(group.getChannelsList().get(j));
					availabilityList.add(status);
				}

				availability.add(availabilityList);
			}

			return;
		} else {
			return;
		}
	}

	/**
	 * Resets the highlight to the top row after loading a group; showAtPosition then overrides it
	 * with its own position.
	 */
	private void refreshStations() {
		stationAdapter.setStations(channels, availability.get(currentIndex));
		if (channels.size() > 0) {
			channelList.setSelection(0);
		}
	}

	final void updateTypeLabel() {
		selectedTypeText.setText(groups.get(currentIndex).getInfo().getName());
	}

	/**
	 * The group's number keys groupMap, so channels must be reassigned before refreshStations
	 * reads them.
	 */
	private void switchType() {
		int typeId = groups.get(currentIndex).getInfo().getNumber();
		channels = ((LiveActivity) activity).groupMap.get(typeId);
		refreshStations();
		updateTypeLabel();
	}

	/**
	 * Slides from -60 to -380 units; closeListener is told at once, not when the animation ends.
	 */
	public final void close() {
		LiveActivity.handleMode = HandleMode.ACTIVITY_HANDLE;
		slideView(popupLayout, 500,
				toPixels(60.0F) * -1, toPixels(380.0F) * -1,
				panelHideListener);
		closeListener.onClose();
	}

	/**
	 * Always reads the first group's row, whatever group is currently shown.
	 */
	public final boolean isAvailable(int position) {
		return availability.get(0).get(position).booleanValue();
	}

	public final boolean handleCommand(int commandCode) {
		boolean handled = true;
		switch (commandCode) {
		case 2001:
			// Adding groups.size() keeps the result non-negative, e.g. with 3 groups index 0
			// becomes (0-1+3)%3 = 2.
			currentIndex = (currentIndex - 1 + groups.size()) % groups.size();
			switchType();
			break;
		case 2002:
			// Wraps forward, e.g. index 2 of 3 groups becomes (2+1+3)%3 = 0.
			currentIndex = (currentIndex + 1 + groups.size()) % groups.size();
			switchType();
			break;
		case 2005:
			LiveActivity.handleMode = HandleMode.ACTIVITY_HANDLE;
			close();
			((LiveActivity) activity).pausePlayback();
			break;
		default:
			break;
		}
		// Returns true for every code, including ones it ignores.
		return handled;
	}

	public final void showAtPosition(int position) {
		LiveActivity.handleMode = HandleMode.CHANNLE_VIEW_HANDLE;
		// Opening always restarts at group 0 with the activity's full channel list, not the
		// groupMap list for that group.
		channels = ((LiveActivity) activity).channels;
		currentIndex = 0;
		groups.get(currentIndex).getInfo().getNumber();
		refreshStations();
		channelList.setAdapter(stationAdapter);
		channelList.setFocusable(true);
		channelList.requestFocus();
		// Selection comes after refreshStations, which had moved it to 0.
		channelList.setSelection(position);
		updateTypeLabel();
		// Slides in from -380 units to its resting offset of 0, with no end listener.
		slideView(popupLayout, 500, toPixels(380.0F)
				* -1, 0.0F, null);
	}
}
