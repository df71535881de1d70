package com.telvitia.creativelocker.kit.log;

import android.util.Log;

/**
 * Debug log of the newer screens and services (keyguard, plug-ins, EsOPTService, repositories).
 * log goes to logcat at debug level and can be silenced with DEBUG; error always goes out.
 */
public class TLog {

	public static final String TAG = "TLog";

	public static boolean DEBUG = true;

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag == null ? TAG : tag, String.valueOf(msg));
		}
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
