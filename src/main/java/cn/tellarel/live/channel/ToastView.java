/*
 * Shows an icon and text in the live toast layout and can arrange a dismissal message. Only one
 * handler is remembered at a time: each new message cancels DISMISS on the previous handler before
 * storing the new one, so an earlier toast's timer cannot hide a later toast. clear() only hides
 * the view and leaves any queued DISMISS in place.
 */
package cn.tellarel.live.channel;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellarel.utils.ResourceUtils;

/**
 * The on-screen toast of live TV (icon and text). It stays until clear() or the next message; given a
 * handler, it also sends that handler DISMISS after 3 s.
 */
public final class ToastView {
	/**
	 * The handler receives this code and has to hide the toast itself, for example by calling
	 * clear().
	 */
	public static final int DISMISS = 3001;
	private View toastView;
	private ImageView iconView;
	private TextView textView;
	private Handler handler;

	public ToastView(Activity activity) {
		toastView = activity.findViewById(ResourceUtils.getId(activity, "liveToast"));
		iconView = (ImageView) activity.findViewById(ResourceUtils.getId(activity, "liveToastIcon"));
		textView = (TextView) activity.findViewById(ResourceUtils.getId(activity, "liveToastText"));
	}

	public final void showMessage(String text, int iconDrawableId) {
		showMessage(text, iconDrawableId, null);
	}

	public final void showMessage(String text, int iconDrawableId, Handler dismissHandler) {
		if (handler != null) {
			handler.removeMessages(DISMISS);
		}
		handler = dismissHandler;
		iconView.setImageResource(iconDrawableId);
		textView.setText(text);
		toastView.setVisibility(View.VISIBLE);
		if (handler != null) {
			handler.sendEmptyMessageDelayed(DISMISS, 3000);
		}
	}

	public final void clear() {
		toastView.setVisibility(View.GONE);
	}
}
