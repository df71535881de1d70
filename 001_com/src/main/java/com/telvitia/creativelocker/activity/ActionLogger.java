/*
 * Hands a named event to the analytics service's event counter; onEvent and logEvent do exactly
 * the same thing, and neither keeps any state.
 */
package com.telvitia.creativelocker.activity;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage events of the lock screens (locked, unlocked, taps on the wallpaper's butterfly or text),
 * counted by the analytics service.
 */
public class ActionLogger {

	public static void onEvent(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}

	public static void logEvent(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}
}
