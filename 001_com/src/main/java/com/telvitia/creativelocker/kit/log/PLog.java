/*
 * Writes debug lines to logcat under the caller's tag, or TAG, while the shared switch is on.
 */
package com.telvitia.creativelocker.kit.log;

import android.util.Log;

/**
 * Debug log of the older screens (theme and wallpaper lists, spice requests, lock receivers).
 * Messages go to logcat at debug level; set DEBUG to false to silence them.
 */
public class PLog {

	public static final String TAG = "PLog";

	/**
	 * Not final, so it can be switched at run time; LogUtil goes through the same switch.
	 */
	public static boolean DEBUG = true;

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (DEBUG) {
			// A null tag falls back to TAG, and a null message is logged as the text null.
			Log.d(tag == null ? TAG : tag, String.valueOf(msg));
		}
	}
}
