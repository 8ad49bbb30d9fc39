/*
 * Fills the live programme bar's now and next lines from a channel's Program tags, each shown as
 * start and end times in HH:mm followed by the title. resume() and pause() only show and hide the
 * bar.
 */
package cn.tellarel.live.channel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.tellarel.proto.BookMeta;
import cn.tellarel.proto.Program;
import cn.tellarel.utils.ResourceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The now/next programme bar of live TV. */
public final class PlayController {
	private View programBar;
	private TextView nowText;
	private TextView nextText;

	public PlayController(Activity activity) {
		programBar = activity.findViewById(ResourceUtils.getId(activity, "liveProgramBar"));
		nowText = (TextView) activity.findViewById(ResourceUtils.getId(activity, "liveProgramNow"));
		nextText = (TextView) activity.findViewById(ResourceUtils.getId(activity, "liveProgramNext"));
	}

	/** Either index may lie past the channel's programmes; that line then says there is no information. */
	public final void setProgram(BookMeta book, int current, int next) {
		nowText.setText(describe(book, current));
		nextText.setText(describe(book, next));
	}

	private static String describe(BookMeta book, int index) {
		// Only the upper bound is checked, so callers must pass a non-negative index.
		if (index >= book.getTagsCount()) {
			return "没有节目信息";
		}
		Program program = book.getTag(index);
		// A fresh formatter on each call means no instance is shared between threads. It formats
		// in the device's default time zone.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		// Times are seconds scaled to milliseconds; for example, a start of 3600 becomes 3600000
		// ms. The long literal keeps the product from overflowing int.
		return format.format(new Date(program.getStartTime() * 1000L)) + "-"
				+ format.format(new Date(program.getEndTime() * 1000L)) + " " + program.getTitle();
	}

	public final void resume() {
		programBar.setVisibility(View.VISIBLE);
	}

	public final void pause() {
		programBar.setVisibility(View.GONE);
	}
}
