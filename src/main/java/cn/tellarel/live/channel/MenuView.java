/*
 * Drives the menu's two text rows from three indexes: row picks the highlighted row, source picks
 * a page of the channel, and aspect indexes ASPECTS. show() loads them and sets
 * LiveActivity.handleMode to MENU_HANDLE so keys come here. handleKey edits them and repaints
 * through refresh(). Applying or closing calls hide(), which hands keys back to the activity. The
 * activity passed in must implement SourceSwitchListener, because applying casts it.
 */
package cn.tellarel.live.channel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.tellarel.cloudbox.HandleMode;
import cn.tellarel.cloudbox.LiveActivity;
import cn.tellarel.common.util.AspectMode;
import cn.tellarel.proto.BookMeta;
import cn.tellarel.utils.ResourceUtils;

import org.cocos2dx.lib.Cocos2dxLocalStorage;

/**
 * The live TV menu: a source row (the channel's pages) and an aspect row (AspectMode). UP/DOWN
 * move between the rows, LEFT/RIGHT change the value, CENTER applies it; BACK/MENU close.
 */
public final class MenuView {
	/**
	 * Indexed by aspect, so the order must match the AspectMode values that are stored and passed
	 * to onAspectChanged.
	 */
	private static final String[] ASPECTS = { "原始比例", "适应屏幕", "16:9", "4:3", "全屏" };
	private Activity activity;
	private View menuView;
	private TextView sourceText;
	private TextView aspectText;
	private BookMeta channel;
	private int row;
	private int source;
	private int aspect;

	public MenuView(Activity activity, ToastView toastView) {
		this.activity = activity;
		menuView = activity.findViewById(ResourceUtils.getId(activity, "liveMenu"));
		sourceText = (TextView) activity.findViewById(ResourceUtils.getId(activity, "liveMenuSource"));
		aspectText = (TextView) activity.findViewById(ResourceUtils.getId(activity, "liveMenuAspect"));
	}

	/** Opens on the page that is playing and on the aspect stored under liveProportionTag. */
	public final void show(BookMeta book, int playingSource) {
		channel = book;
		row = 0;
		source = playingSource;
		byte[] stored = Cocos2dxLocalStorage.getByteItem("liveProportionTag");
		// The stored value is the decimal text that handleKey writes; for example, the bytes of
		// "3" give aspect 3.
		aspect = stored != null && stored.length > 0 ? Integer.parseInt(new String(stored)) : AspectMode.FIT;
		refresh();
		menuView.setVisibility(View.VISIBLE);
		LiveActivity.handleMode = HandleMode.MENU_HANDLE;
	}

	private void refresh() {
		sourceText.setText((row == 0 ? "> " : "") + "源: " + channel.getPage(source).getName());
		aspectText.setText((row == 1 ? "> " : "") + "画面: " + ASPECTS[aspect]);
	}

	private void hide() {
		menuView.setVisibility(View.GONE);
		LiveActivity.handleMode = HandleMode.ACTIVITY_HANDLE;
	}

	public final void handleKey(int mappedCode) {
		switch (mappedCode) {
		case 1999:
		case 2000:
			// With two rows, 1 - row flips between 0 and 1.
			row = 1 - row;
			refresh();
			break;
		case 2001:
		case 2002:
			int step = mappedCode == 2001 ? -1 : 1;
			if (row == 0) {
				// Adding the count before the modulo keeps a backward step from 0 in range: with 5
				// pages, (0 - 1 + 5) % 5 = 4. The aspect row wraps the same way over ASPECTS.
				source = (source + step + channel.getPagesCount()) % channel.getPagesCount();
			} else {
				aspect = (aspect + step + ASPECTS.length) % ASPECTS.length;
			}
			refresh();
			break;
		case 2003:
			hide();
			if (row == 0) {
				((SourceSwitchListener) activity).switchSource(source);
			} else {
				Cocos2dxLocalStorage.setByteItem("liveProportionTag", String.valueOf(aspect).getBytes());
				((SourceSwitchListener) activity).onAspectChanged(aspect);
			}
			break;
		case 2004:
		case 2005:
			hide();
			break;
		default:
			break;
		}
	}
}
