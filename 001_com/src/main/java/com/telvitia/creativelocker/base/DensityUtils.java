/*
 * Static helpers built on PDevice: dp conversion goes through its dpToPixel, and the debuggable
 * check reads the installed ApplicationInfo through its context().
 */
package com.telvitia.creativelocker.base;

import android.content.pm.ApplicationInfo;

import com.telvitia.creativelocker.kit.utils.PDevice;

/**
 * Density conversion for the grid cells, and whether this is a debug build (server errors are
 * then shown as they are instead of the general error text).
 */
public class DensityUtils extends PDevice {

	protected DensityUtils() {
	}

	/** dp to pixels, e.g. 1 dp gives 3 px at density 3. */
	public static float dipToPx(float dp) {
		return dpToPixel(dp);
	}

	/** True when the installed app is debuggable. */
	public static boolean isDebugMode() {
		ApplicationInfo info = context().getApplicationInfo();
		// The debuggable setting is one bit of ApplicationInfo.flags, so it is masked out; a null
		// info counts as not debuggable.
		return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
