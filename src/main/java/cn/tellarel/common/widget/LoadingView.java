/*
 * Wraps one ImageView found by name through ResourceUtils; show swaps its image and may start an
 * animation, and hide stops any animation before hiding the view.
 */
package cn.tellarel.common.widget;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import cn.tellarel.utils.ResourceUtils;

/** The centred spinner or error icon of live TV. */
public final class LoadingView {
	private ImageView imageView;

	public LoadingView(Activity activity) {
		imageView = (ImageView) activity.findViewById(ResourceUtils.getId(activity, "liveLoading"));
	}

	public final void show(int drawableId, boolean animate) {
		imageView.setImageResource(drawableId);
		imageView.setVisibility(View.VISIBLE);
		// The drawable is fetched after setImageResource so the check sees the new image; a
		// non-animated resource is simply shown.
		Drawable drawable = imageView.getDrawable();
		if (animate && drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}

	public final void hide() {
		Drawable drawable = imageView.getDrawable();
		// Stopping before hiding keeps the animation from running while the view is invisible,
		// whichever show started it.
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).stop();
		}
		imageView.setVisibility(View.GONE);
	}
}
