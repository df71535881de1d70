/*
 * Routes screen events to the keyguard activity: screen on refreshes the butterfly, and screen off
 * dismisses its two dialogs.
 */
package com.telvitia.creativelocker.keyguard;

/**
 * The keyguard's answer to the screen: going off closes the butterfly and wallpaper pages it
 * opened, so the next look at the screen is the lock screen itself; coming on shows the caught
 * butterfly again or hides it if its time is over.
 */
class ScreenStateHandler implements ScreenCallback {

	final KeyguardActivity2 activity;

	ScreenStateHandler(KeyguardActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onScreenOn() {
		activity.refreshButterfly();
	}

	@Override
	public void onScreenOff() {
		// Each dialog is checked for null and for showing, since either one may not have been
		// opened.
		if (activity.butterflyDialog != null && activity.butterflyDialog.isShowing()) {
			activity.butterflyDialog.dismiss();
		}
		if (activity.wallpaperContentDialog != null && activity.wallpaperContentDialog.isShowing()) {
			activity.wallpaperContentDialog.dismiss();
		}
	}
}
