/*
 * Releases the bitmap memory held by drawables of plug-in views.
 */
package com.telvitia.creativelocker.pluginsdk.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Frees the pixels of the images a plug-in view drew when it is destroyed.
 */
public class ImageUtils {

	/** Recycles the bitmap behind a bitmap drawable; other drawables and null are left alone. */
	public static void recyleDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// The isRecycled check makes a second call on the same drawable do nothing; after
			// recycle the drawable must not be drawn again.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
