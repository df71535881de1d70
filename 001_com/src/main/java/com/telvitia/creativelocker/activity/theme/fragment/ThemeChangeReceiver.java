/*
 * Holds the fragment it reloads; onReceive reads nothing from the intent.
 */
package com.telvitia.creativelocker.activity.theme.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The current theme changed (LockConsts.INTENT_ACTION_THEME_CHANGE): the local theme grid loads
 * its themes again, so the grid shows the device's themes as they are now.
 */
class ThemeChangeReceiver extends BroadcastReceiver {

	final ThemeFollowingFragment fragment;

	ThemeChangeReceiver(ThemeFollowingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// getActivity is null while the fragment is not attached, so a fragment without an
		// activity is not reloaded.
		if (fragment.getActivity() != null) {
			fragment.reload();
		}
	}
}
