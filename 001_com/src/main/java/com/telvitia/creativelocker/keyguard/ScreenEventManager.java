/*
 * Keeps one instance per application context; getInstance builds a new one when it is asked with a
 * different context. One receiver is registered on the first register and removed on the last
 * unregister. Callbacks are kept apart from that count, so a callback added while nothing is
 * registered hears nothing.
 */
package com.telvitia.creativelocker.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its callbacks when the screen goes on or off, while registered. register and unregister
 * are counted, so each screen that registers also unregisters.
 */
public class ScreenEventManager {

	private static ScreenEventManager instance;

	private final Context context;
	/**
	 * Copy-on-write, so adding or removing a callback during a broadcast does not disturb the
	 * loop.
	 */
	private final CopyOnWriteArrayList<ScreenCallback> callbacks = new CopyOnWriteArrayList<ScreenCallback>();
	private int registrations;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any action other than SCREEN_ON, that is SCREEN_OFF, counts as off.
			boolean on = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
			for (ScreenCallback callback : callbacks) {
				if (on) {
					callback.onScreenOn();
				} else {
					callback.onScreenOff();
				}
			}
		}
	};

	private ScreenEventManager(Context context) {
		this.context = context;
	}

	public static synchronized ScreenEventManager getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new ScreenEventManager(appContext);
		}
		return instance;
	}

	public synchronized void register() {
		// Post-increment: only the change from 0 to 1 registers the receiver, so two screens that
		// register share one receiver.
		if (registrations++ == 0) {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			context.registerReceiver(receiver, filter);
		}
	}

	public synchronized void unregister() {
		// Extra unregister calls are ignored instead of taking the count below zero.
		if (registrations > 0 && --registrations == 0) {
			context.unregisterReceiver(receiver);
		}
	}

	public void addCallback(ScreenCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(ScreenCallback callback) {
		callbacks.remove(callback);
	}
}
