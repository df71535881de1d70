/*
 * Process-wide singleton around one KeyguardManager lock. getNewKeyGuard must run first; after
 * that disableKeyGuard and reenableKeyGuard act on that lock, and before it both do nothing.
 */
package com.telvitia.creativelocker.service;

import android.app.KeyguardManager;
import android.content.Context;

import java.util.Calendar;

public final class KeyGuardLocker {

	private static final String KEYGUADNAME = "HoneycombLocker";
	private static KeyGuardLocker mInstance = null;
	private KeyguardManager mKeyguardManager;
	private String KeyGuardName = KEYGUADNAME;
	private KeyguardManager.KeyguardLock mKeyguardLock = null;

	private KeyGuardLocker(Context context) {
		this.mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
	}

	public static KeyGuardLocker getInstance(Context context) {
		if (mInstance == null) {
			// Keeps the application context, so the singleton does not hold on to whatever context
			// the first caller passed.
			mInstance = new KeyGuardLocker(context.getApplicationContext());
		}
		return mInstance;
	}

	public void disableKeyGuard() {
		if (this.mKeyguardLock != null) {
			this.mKeyguardLock.disableKeyguard();
		}
	}

	public void getNewKeyGuard() {
		// Any earlier lock is re-enabled and dropped first, so at most one lock from this class is
		// outstanding.
		if (this.mKeyguardLock != null) {
			releaseKeyGuard();
		}
		String pid = String.valueOf(Calendar.getInstance().getTimeInMillis());
		// The tag is the prefix followed by the millisecond clock, so each call gets a new tag.
		KeyGuardName = KEYGUADNAME + pid;
		this.mKeyguardLock = this.mKeyguardManager.newKeyguardLock(KeyGuardName);
	}

	public void reenableKeyGuard() {
		if (this.mKeyguardLock != null) {
			this.mKeyguardLock.reenableKeyguard();
		}
	}

	public void releaseKeyGuard() {
		if (this.mKeyguardLock != null) {
			this.mKeyguardLock.reenableKeyguard();
			this.mKeyguardLock = null;
		}
	}
}
