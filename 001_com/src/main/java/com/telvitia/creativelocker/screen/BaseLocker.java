/*
 * Declares the callbacks a locker gets from the lock activity and from the lock service, from
 * startup and screen changes to key presses and release. Subclasses implement each one; the base
 * only keeps a context and a log tag.
 */
package com.telvitia.creativelocker.screen;

import android.app.Activity;
import android.content.Context;

/**
 * What the lock screen asks of a locker: it keeps the system keyguard out of the way while the lock
 * activity shows (see KeyguardLocker) and gets the activity's and the service's events. The
 * activity takes one from LockerFactory.
 */
public abstract class BaseLocker {

	/**
	 * Uses the runtime subclass name, so each locker logs under its own name.
	 */
	protected final String TAG = getClass().getSimpleName();

	protected final Context mContext;

	public BaseLocker(Context context) {
		// Keeps the application context rather than the one passed in, so a locker never holds an
		// activity; the activity comes with each call instead.
		mContext = context.getApplicationContext();
	}

	/**
	 * The lock activity was started when the screen went off.
	 */
	public abstract void initLockNowMode(Activity activity);

	/**
	 * The lock activity was started by hand, e.g. from the lock-now shortcut.
	 */
	public abstract void initNormalMode(Activity activity);

	/**
	 * True when the locker consumes the key.
	 */
	public abstract boolean onKeyDown(Activity activity, int keyCode);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	/**
	 * This and the next callback come as a pair, one before and one after a return from airplane
	 * mode.
	 */
	public abstract void onBeforeBackFromAirplaneMode(Context context);

	public abstract void onAfterBackFromAirplaneMode(Context context);

	public abstract void onServiceCreate(Context context);

	public abstract void onServiceDestroy(Context context);

	public abstract void screenOn(Activity activity);

	public abstract void screenOff(Activity activity);

	public abstract void startLockScreen(Context context);

	/**
	 * The lock activity is going away; let go of what it holds.
	 */
	public abstract void release(Activity activity);
}
