/*
 * Sends SDK and plug-in debug messages to the Android log under a tag.
 */
package com.telvitia.creativelocker.pluginsdk.util;

import android.util.Log;

/**
 * Debug log of the plug-in SDK and of plug-ins built on it. Messages go to logcat at debug
 * level; set DEBUG to false to silence them.
 */
public class TLog {

	public static final String TAG = "TLog";

	/**
	 * Public and mutable, so one assignment switches logging for every caller in the process.
	 */
	public static boolean DEBUG = true;

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (DEBUG) {
			// A null tag falls back to TAG, and a null message is logged as "null".
			Log.d(tag == null ? TAG : tag, String.valueOf(msg));
		}
	}
}
