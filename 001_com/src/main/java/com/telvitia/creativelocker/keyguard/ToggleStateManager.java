/*
 * Keeps one instance per application context, like ScreenEventManager. The first listener
 * registers one receiver for ringer and connectivity broadcasts, and the last removal unregisters
 * it. Each broadcast reads the state again from the system service rather than from the intent,
 * then passes it to every listener.
 */
package com.telvitia.creativelocker.keyguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The states behind the lock screen's quick toggles: the ringer mode (0 silent, 1 vibrate,
 * 2 normal) and the network in use (0 Wi-Fi, 1 mobile data, -1 none). Listeners hear each change
 * while any is added.
 */
public class ToggleStateManager {

	private static ToggleStateManager instance;

	private final Context context;
	private final CopyOnWriteArrayList<KeyguardNotifyBase> listeners = new CopyOnWriteArrayList<KeyguardNotifyBase>();

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent.getAction())) {
				int mode = getRingerMode();
				for (KeyguardNotifyBase listener : listeners) {
					listener.onRingerModeChanged(mode);
				}
			} else {
				int state = getNetworkState();
				for (KeyguardNotifyBase listener : listeners) {
					listener.onNetworkStateChanged(state);
				}
			}
		}
	};

	private ToggleStateManager(Context context) {
		this.context = context;
	}

	public static synchronized ToggleStateManager getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new ToggleStateManager(appContext);
		}
		return instance;
	}

	public int getRingerMode() {
		return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
	}

	public int getNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		// Every connected type other than Wi-Fi, such as mobile or ethernet, counts as 1.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
	}

	public synchronized void addListener(KeyguardNotifyBase listener) {
		// A duplicate add returns before the current states are sent, so that listener is not told
		// them twice.
		if (listeners.contains(listener)) {
			return;
		}
		// Checked while the list is still empty, so only the first listener registers the
		// receiver.
		if (listeners.isEmpty()) {
			IntentFilter filter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(receiver, filter);
		}
		listeners.add(listener);
		// A new listener is told both states at once, so it needs no query of its own.
		listener.onRingerModeChanged(getRingerMode());
		listener.onNetworkStateChanged(getNetworkState());
	}

	public synchronized void removeListener(KeyguardNotifyBase listener) {
		// remove returns false for a listener that was never added, so the receiver is
		// unregistered only when a real removal empties the list.
		if (listeners.remove(listener) && listeners.isEmpty()) {
			context.unregisterReceiver(receiver);
		}
	}
}
