/*
 * Hides the news dialog's content container when an animation ends, so the container leaves the
 * layout only after the animation has finished playing.
 */
package com.telvitia.creativelocker.dialog;

import android.view.View;
import android.view.animation.Animation;

import com.telvitia.creativelocker.kit.util.SimpleAnimationListener;

class HideAnimationListener extends SimpleAnimationListener {

	HideAnimationListener(DailyNewsDialog dialog) {
		this.dialog = dialog;
	}

	final DailyNewsDialog dialog;

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the container also stops taking up space.
		dialog.contentContainer.setVisibility(View.GONE);
	}

}
