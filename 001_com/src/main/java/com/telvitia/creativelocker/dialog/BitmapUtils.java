/*
 * Scales a bitmap evenly through a Matrix, for the gesture view's drawing.
 */
package com.telvitia.creativelocker.dialog;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers of the gesture view.
 */
class BitmapUtils {

	/**
	 * A copy of the bitmap resized by the factor (0.5f halves both sides), filtered.
	 */
	static Bitmap scale(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Filtering smooths the resample; the source bitmap is not recycled here.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
