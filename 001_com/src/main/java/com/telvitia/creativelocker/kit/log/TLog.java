/*
 * Sends debug lines to logcat behind a runtime switch, and error lines always.
 */
package com.telvitia.creativelocker.kit.log;

import android.util.Log;

/**
 * Debug log of the newer screens and services. Messages go to logcat, log at debug level and
 * error at error level; set DEBUG to false to silence the debug messages.
 */
public class TLog {

	public static final String TAG = "TLog";

	public static boolean DEBUG = true;

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (DEBUG) {
			// A null tag falls back to TAG, and a null message is written as the text null.
			Log.d(tag == null ? TAG : tag, String.valueOf(msg));
		}
	}

	/**
	 * Ignores DEBUG and takes no tag: errors always go out under TAG.
	 */
	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
