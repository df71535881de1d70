/*
 * A locker whose hooks are mostly empty: resume and pause route to dismissKeyguard and
 * showKeyguard, which here only log, so a subclass overrides those two to act on the keyguard.
 */
package com.telvitia.creativelocker.screen;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

public class NewLocker extends BaseLocker {

	public NewLocker(Context context) {
		super(context);
	}

	@Override
	public void initLockNowMode(Activity activity) {

	}

	@Override
	public void initNormalMode(Activity activity) {

	}

	@Override
	public boolean onKeyDown(Activity activity, int keyCode) {
		// Returns false only for the menu key and true for every other key code; what each result
		// means is up to the caller.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			result = false;
		}
		return result;
	}

	@Override
	public void onResume(Activity activity) {
		// Resume and pause pair up: the keyguard is dismissed while the activity is in front and
		// shown again once it leaves.
		dismissKeyguard(activity);
	}

	@Override
	public void onPause(Activity activity) {
		showKeyguard(activity);
	}

	@Override
	public void onBeforeBackFromAirplaneMode(Context context) {

	}

	@Override
	public void onAfterBackFromAirplaneMode(Context context) {

	}

	protected void dismissKeyguard(Activity activity) {
		Log.d(TAG, "DismissKeyguard");
	}

	protected void showKeyguard(Activity activity) {
		Log.d(TAG, "showKeyguard");
	}

	@Override
	public void onServiceCreate(Context context) {

	}

	@Override
	public void onServiceDestroy(Context context) {

	}

	@Override
	public void screenOn(Activity activity) {

	}

	@Override
	public void screenOff(Activity activity) {

	}

	@Override
	public void startLockScreen(Context context) {

	}

	@Override
	public void release(Activity activity) {

	}
}
