package com.telvitia.creativelocker.kit.log;

import android.util.Log;

/**
 * Debug log of the list screens (following lists, the pin grid). Messages go to logcat at debug
 * level; set DEBUG to false to silence them.
 */
public class LogUtil {

	public static final String TAG = "LogUtil";

	public static boolean DEBUG = true;

	public static void log(String msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag == null ? TAG : tag, String.valueOf(msg));
		}
	}
}
