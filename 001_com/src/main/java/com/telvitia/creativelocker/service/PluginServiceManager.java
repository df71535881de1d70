/*
 * Wraps MusicUtils' bind and unbind in a ServiceBinding, so callers always get an object back and
 * can hand it to unbind whether or not the bind worked.
 */
package com.telvitia.creativelocker.service;

import android.content.Context;
import android.util.Log;

/**
 * Keeps the music playback service bound while the plug-in lock screen shows, so the music box
 * its plug-ins control stays in use; the binding itself is MusicUtils'. Also the playback
 * service's debug log.
 */
public class PluginServiceManager {

	private static final String TAG = PluginServiceManager.class.getSimpleName();

	/** What bind hands out and unbind takes back; holds no connection when the bind failed. */
	public static final class ServiceBinding {
		final MusicUtils.ServiceToken token;

		ServiceBinding(MusicUtils.ServiceToken token) {
			this.token = token;
		}
	}

	public static ServiceBinding bind(Context context) {
		return new ServiceBinding(MusicUtils.bindToService(context));
	}

	public static void unbind(ServiceBinding binding) {
		// Skips a null binding and one whose bind failed, so unbind accepts whatever bind
		// returned.
		if (binding != null && binding.token != null) {
			MusicUtils.unbindFromService(binding.token);
		}
	}

	public static void log(String msg) {
		// Logs at debug level under this class's name every time, without checking any debug
		// switch.
		Log.d(TAG, msg);
	}
}
