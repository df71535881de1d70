/*
 * Reads the pixel size from the context's resource DisplayMetrics on every call and keeps no
 * state, so the pair follows the current orientation.
 */
package com.telvitia.creativelocker.kit.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size of the display a context shows on.
 */
public class ScreenUtils {

	/** {width, height} in pixels, e.g. {1080, 1920} on a full-HD phone held upright. */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}
}
