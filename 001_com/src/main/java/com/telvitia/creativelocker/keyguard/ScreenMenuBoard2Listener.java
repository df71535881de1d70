/*
 * Turns the toggle manager's states into the selected look of four buttons on the board.
 */
package com.telvitia.creativelocker.keyguard;

import android.media.AudioManager;

/**
 * Marks the menu board's toggles with the phone's states: mute and vibrate with the ringer mode,
 * Wi-Fi and data with the network in use.
 */
class ScreenMenuBoard2Listener extends KeyguardNotifyBase {

	final ScreenMenuBoard2 board;

	ScreenMenuBoard2Listener(ScreenMenuBoard2 board) {
		this.board = board;
	}

	@Override
	public void onRingerModeChanged(int ringerMode) {
		// Normal mode selects neither mute nor vibrate.
		board.muteButton.setSelected(ringerMode == AudioManager.RINGER_MODE_SILENT);
		board.vibrateButton.setSelected(ringerMode == AudioManager.RINGER_MODE_VIBRATE);
	}

	@Override
	public void onNetworkStateChanged(int networkState) {
		// With no network (-1), neither Wi-Fi nor data is selected.
		board.wifiButton.setSelected(networkState == 0);
		board.dataButton.setSelected(networkState == 1);
	}
}
