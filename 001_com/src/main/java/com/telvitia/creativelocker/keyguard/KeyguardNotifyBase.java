/*
 * An abstract class with empty bodies rather than an interface, so a listener overrides only the
 * state it uses.
 */
package com.telvitia.creativelocker.keyguard;

/**
 * Hears the phone states the lock screen's quick toggles show (ToggleStateManager): the ringer
 * mode (AudioManager.RINGER_MODE_*) and the network (0 Wi-Fi, 1 mobile data, -1 none). A listener
 * is told the current states when it is added, then each change.
 */
public abstract class KeyguardNotifyBase {

	public void onRingerModeChanged(int ringerMode) {
	}

	public void onNetworkStateChanged(int networkState) {
	}
}
