/*
 * Forwards each named menu-board event to the analytics service's counter, keeping no state and
 * adding nothing to the event.
 */
package com.telvitia.creativelocker.activity;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Usage events of the lock screen's menu board (each navigation and quick-action button),
 * counted by the analytics service.
 */
public class EventTracker {

	public static void onEvent(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}
}
