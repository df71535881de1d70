/*
 * Static wrappers around android.util.Log: debug lines are dropped while the public, mutable DEBUG
 * flag is false, and error lines are always written.
 */
package com.telvitia.creativelocker.kit.util;

import android.util.Log;

/**
 * Log of the register and password-reset steps: server replies at debug level, failures at error
 * level.
 */
public class SLog {

	public static boolean DEBUG = true;

	public static void d(String tag, String msg) {
		if (DEBUG) {
			// String.valueOf makes a null msg print as "null".
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
