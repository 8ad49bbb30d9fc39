/*
 * toBytes first asks toBitmap for a bitmap and then compresses it to PNG in memory, so both paths
 * share the same drawing rules.
 */
package cn.tellarel.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * Drawables as bitmaps and PNG bytes. A drawable that is not a BitmapDrawable, such as an adaptive
 * icon, is drawn onto a bitmap of its intrinsic size, at least 1x1.
 */
public class DrawableConverter {
	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size reports -1; Math.max turns that into 1, giving a 1x1
		// bitmap instead of an invalid size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds must match the canvas before draw, otherwise the drawable paints into
		// whatever bounds it had before.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static byte[] toBytes(Drawable drawable) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		toBitmap(drawable).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
