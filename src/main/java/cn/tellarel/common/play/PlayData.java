/*
 * Computes the play url on each call from a PlayState and a MediaSources, storing no url. The
 * script items of the current source and definition decide the mode: two or more give segmented
 * mode 1, otherwise mode 0 gives a single url. Only the segment list and index are cached, so
 * setDef must be called after the definition or the script result changes, or getSegments keeps
 * serving the old list.
 */
package cn.tellarel.common.play;

import cn.tellarel.common.util.ChannelChecker;
import cn.tellarel.core.model.Segment;
import cn.tellarel.exitnotice.HeadConfig;
import cn.tellarel.exitnotice.MediaSources;
import cn.tellarel.lua.LuaControlInfo;
import cn.tellarel.lua.ResultItem;
import cn.tellarel.lua.ScriptResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The one play-data object of a player: where it is (PlayState), what the album offers
 * (MediaSources) and whom to tell the url (PlayCallback). The url is worked out at call time.
 */
public class PlayData {
	private final PlayState playState;
	private final MediaSources mediaSources;
	private final PlayCallback playCallback;
	private int segmentIndex;
	private ArrayList<Segment> segments;

	public PlayData(PlayState playState, MediaSources mediaSources, PlayCallback playCallback) {
		this.playState = playState;
		this.mediaSources = mediaSources;
		this.playCallback = playCallback;
	}

	public PlayState getPlayState() {
		return playState;
	}

	public MediaSources getMediaSources() {
		return mediaSources;
	}

	public PlayCallback getPlayCallback() {
		return playCallback;
	}

	/** The source's title, else its key. */
	public String getSourceName() {
		String key = playState.getSource().key;
		HeadConfig config = mediaSources.getHeadConfig(key);
		return config != null && ChannelChecker.isNotEmpty(config.title) ? config.title : key;
	}

	/** The items of the definition in a finished, used script result; empty when there is none. */
	private List<ResultItem> scriptItems() {
		List<ResultItem> items = new ArrayList<ResultItem>();
		String definition = playState.getDefinition();
		ScriptResult result = mediaSources.getResult(playState.getSource().key, definition);
		LuaControlInfo info = result != null ? result.getControlInfo() : null;
		if (info != null && info.isUsingResult() && info.isFinish()) {
			for (ResultItem item : result.getItems()) {
				if (MediaSources.isSameDefinition(item.format, definition)) {
					items.add(item);
				}
			}
		}
		return items;
	}

	/**
	 * Mode 1: the current segment's url. Mode 0: the script's url for the definition, else the
	 * server url of the line of the definition, or of the first line when none matches.
	 */
	public String getPlayUrl() {
		if (getPlayMode() == 1) {
			// segmentIndex must lie within the cached segment list, or get throws.
			return getSegments().get(segmentIndex).url;
		}
		List<ResultItem> items = scriptItems();
		// A single matching item supplies the url from its value.
		if (items.size() > 0) {
			return items.get(0).value;
		}
		String key = playState.getSource().key;
		List<String> names = mediaSources.getDefinitions(key);
		// Names are compared trimmed and case-insensitively, so " HD" matches "hd".
		for (String name : names) {
			if (MediaSources.isSameDefinition(name, playState.getDefinition())) {
				return mediaSources.getUrl(key, name);
			}
		}
		// Null when the source has no lines at all; a line with no paired url also gives null.
		return names.size() > 0 ? mediaSources.getUrl(key, names.get(0)) : null;
	}

	/** The definition or its data changed: start again at the first segment. */
	public void setDef() {
		segmentIndex = 0;
		segments = null;
	}

	public int getPlayMode() {
		// Recomputed on every call, so a new script result can switch the mode.
		return scriptItems().size() > 1 ? 1 : 0;
	}

	public int getSegmentIndex() {
		return segmentIndex;
	}

	public void setSegmentIndex(int segmentIndex) {
		this.segmentIndex = segmentIndex;
	}

	/** One segment per script item of the definition, with the cumulative end of each. */
	public ArrayList<Segment> getSegments() {
		if (segments == null) {
			// Example: items of 60000 and 45000 ms give ends of 60000 and 105000; the running sum
			// is a long, but each end is cast to int.
			segments = new ArrayList<Segment>();
			long end = 0;
			for (ResultItem item : scriptItems()) {
				end += item.duration;
				segments.add(new Segment(item.value, (int) end));
			}
		}
		return segments;
	}
}
