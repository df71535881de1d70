/*
 * Two static checks a screen runs against its own Activity, and both return false for a null
 * activity. One reads a boolean extra from the intent that started the screen; the other reads the
 * state of the active network.
 */
package com.telvitia.creativelocker.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * What a grid screen asks its host when it comes back: whether to load its content again, and
 * whether the content cannot arrive yet because the network is still coming up.
 */
public class BaseUtils {

	/** Boolean intent extra: the screen is (re)started to show fresh content. */
	public static final String EXTRA_RELOAD = "reload";

	/** True when the activity's intent asks for fresh content (EXTRA_RELOAD). */
	public static boolean shouldReload(Activity activity) {
		if (activity == null) {
			return false;
		}
		Intent intent = activity.getIntent();
		// A missing extra reads as false, so only an explicit true starts a reload.
		return intent != null && intent.getBooleanExtra(EXTRA_RELOAD, false);
	}

	/** True while the network is connecting but not yet connected. */
	public static boolean isLoading(Activity activity) {
		if (activity == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// While a network is still being set up, isConnectedOrConnecting is true and isConnected
		// is false, so this returns true. A connected network, or no network at all, gives false.
		return info != null && info.isConnectedOrConnecting() && !info.isConnected();
	}
}
