/*
 * Stand-in for afinal's image loader (net.tsz.afinal.FinalBitmap): downloads
 * the image on a background thread, decodes it and sets it on the view on the main looper. A null
 * or empty url does nothing.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class FinalBitmap {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public FinalBitmap(Context context) {
	}

	/**
	 * Each call downloads afresh with no memory or disk cache, unlike afinal's FinalBitmap, which
	 * caches loaded bitmaps.
	 */
	public void display(final ImageView view, final String url) {
		if (url == null || url.length() == 0) {
			return;
		}
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					MAIN.post(new Runnable() {
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}
}
