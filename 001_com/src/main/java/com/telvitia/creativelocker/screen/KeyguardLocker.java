/*
 * Holds one system keyguard lock made in the constructor: dismissKeyguard disables it and
 * showKeyguard re-enables it, following the resume and pause hooks in NewLocker.
 */
package com.telvitia.creativelocker.screen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardLocker extends NewLocker {

	private KeyguardManager km;
	private KeyguardManager.KeyguardLock keylock;

	public KeyguardLocker(Context context) {
		super(context);
		km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		keylock = km.newKeyguardLock("LockBot");
	}

	@Override
	protected void dismissKeyguard(Activity activity) {
		keylock.disableKeyguard();
	}

	@Override
	protected void showKeyguard(Activity activity) {
		keylock.reenableKeyguard();
	}
}
