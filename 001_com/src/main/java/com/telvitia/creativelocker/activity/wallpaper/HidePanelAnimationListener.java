/*
 * Listener for the slide-out animation of the preview's option bar. The bar stays on screen while
 * it animates. When the animation ends, the bar is removed and the system UI is brought back.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

class HidePanelAnimationListener implements Animation.AnimationListener {
	final WallpaperPreviewActivity activity;

	HidePanelAnimationListener(WallpaperPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onAnimationEnd(Animation animation) {
		// Removing the bar here, and not at the start, lets the exit animation be seen.
		activity.setSystemUiVisible(true);
		activity.optBar.setVisibility(View.GONE);
	}
}
