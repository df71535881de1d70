/*
 * Holds one static entry point that passes the context on to LockUtils.backgroundService; the
 * private constructor keeps the class from being instantiated.
 */
package com.telvitia.creativelocker.service;

import android.content.Context;

import com.telvitia.creativelocker.kit.utils.LockUtils;

/**
 * The newer settings' switch of the lock service: starts SleepService while locking is enabled
 * (Application.isLockEnabled) and stops it otherwise.
 */
public class LockServiceController {

	private LockServiceController() {
	}

	public static void apply(Context context) {
		LockUtils.backgroundService(context);
	}
}
