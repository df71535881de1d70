/*
 * Sends the lock type and password to SettingUtils, and keeps the gesture pattern string in a
 * private preferences file of its own.
 */
package com.telvitia.creativelocker.kit.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

/**
 * The lock settings of the gesture and password dialogs. The lock type ("01" password, "02"
 * pattern) and the password are the ones the settings keep; the gesture view's pattern (node
 * indexes, "0,1,2,5") is kept under its own key, apart from the digest of LockPatternView.
 */
public class LockPreferences {
	private static final String PREFERENCE_NAME = "idea_lock_sp";
	private static final String KEY_GESTURE_PATTERN = "key_pattern";

	public static void setLockType(String type) {
		SettingUtils.setSecurity(type);
	}

	/**
	 * Only forwards to setLockType; the two names do the same thing.
	 */
	public static void saveLockType(String type) {
		setLockType(type);
	}

	public static void setPassword(String password) {
		SettingUtils.setPassword(password);
	}

	public static void savePattern(String pattern) {
		// commit writes to disk before returning, so the pattern is stored once the call ends.
		preferences().edit().putString(KEY_GESTURE_PATTERN, pattern).commit();
	}

	public static String loadPattern() {
		// null until a pattern has been saved, which callers can read as no gesture set yet.
		return preferences().getString(KEY_GESTURE_PATTERN, null);
	}

	private static SharedPreferences preferences() {
		return Application.context().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
}
