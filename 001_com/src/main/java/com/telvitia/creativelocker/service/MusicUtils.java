/*
 * Binds a Context to the playback service by its explicit component name. Each connection is kept
 * under the wrapper made for that bind, so unbindFromService can find it and release it. Calls are
 * meant to come in pairs; the static map keeps one entry per successful bind until it is unbound.
 */
package com.telvitia.creativelocker.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;

/**
 * Binds a screen to the music playback service of this package (service.MediaPlaybackService)
 * while it shows, so a playing service counts as in use and does not stop itself.
 * The bind does not start the service: with nothing playing, nothing is created. Each bind returns
 * a token that unbindFromService takes back.
 */
public class MusicUtils {

	private static final String TAG = MusicUtils.class.getSimpleName();
	/**
	 * Built from this class's package, so the service class is expected in the same package as
	 * MusicUtils, while the component's package is the app's, taken from the Context.
	 */
	private static final String PLAYBACK_SERVICE = MusicUtils.class.getPackage().getName() + ".MediaPlaybackService";

	public static class ServiceToken {
		ContextWrapper mWrappedContext;

		ServiceToken(ContextWrapper context) {
			mWrappedContext = context;
		}
	}

	/**
	 * Keyed by the new ContextWrapper made for each bind. ContextWrapper does not override equals,
	 * so two binds from one Context get two separate entries.
	 */
	private static HashMap<Context, ServiceConnection> sConnectionMap = new HashMap<Context, ServiceConnection>();

	/**
	 * Null when the service can't be bound, e.g. it is not declared.
	 */
	public static ServiceToken bindToService(Context context) {
		ContextWrapper cw = new ContextWrapper(context);
		Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(), PLAYBACK_SERVICE));
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.d(TAG, "Bound to " + name);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.d(TAG, "Lost " + name);
			}
		};
		try {
			// The connection is stored only when bindService returns true; a false result or a
			// SecurityException falls through to the failure log and null.
			if (cw.bindService(intent, connection, 0)) {
				sConnectionMap.put(cw, connection);
				return new ServiceToken(cw);
			}
		} catch (SecurityException e) {
			Log.e(TAG, "Not allowed to bind to the playback service", e);
		}
		Log.e(TAG, "Failed to bind to the playback service");
		return null;
	}

	public static void unbindFromService(ServiceToken token) {
		if (token == null) {
			Log.e(TAG, "Trying to unbind with null token");
			return;
		}
		ContextWrapper cw = token.mWrappedContext;
		// Removing the entry means a second unbind with the same token logs and returns instead of
		// unbinding twice.
		ServiceConnection connection = sConnectionMap.remove(cw);
		if (connection == null) {
			Log.e(TAG, "Trying to unbind for unknown Context");
			return;
		}
		cw.unbindService(connection);
	}
}
