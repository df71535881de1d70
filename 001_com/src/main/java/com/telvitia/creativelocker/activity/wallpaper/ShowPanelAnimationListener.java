/*
 * Counterpart of HidePanelAnimationListener for the slide-in animation: the option bar is made
 * visible before it moves, and the system UI is hidden once it has arrived.
 */
package com.telvitia.creativelocker.activity.wallpaper;

import android.view.View;
import android.view.animation.Animation;

class ShowPanelAnimationListener implements Animation.AnimationListener {
	final WallpaperPreviewActivity activity;

	ShowPanelAnimationListener(WallpaperPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.optBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.setSystemUiVisible(false);
	}
}
