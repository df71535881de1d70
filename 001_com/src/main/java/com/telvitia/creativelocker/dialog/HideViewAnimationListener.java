/*
 * Hides the news dialog's preview container when an animation finishes, so the preview stays
 * visible for the whole animation and leaves the layout only at its end.
 */
package com.telvitia.creativelocker.dialog;

import android.view.View;
import android.view.animation.Animation;

import com.telvitia.creativelocker.kit.util.SimpleAnimationListener;

class HideViewAnimationListener extends SimpleAnimationListener {

	HideViewAnimationListener(DailyNewsDialog dialog) {
		this.dialog = dialog;
	}

	final DailyNewsDialog dialog;

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only onAnimationEnd is overridden; start and repeat events fall to
		// SimpleAnimationListener.
		dialog.previewContainer.setVisibility(View.GONE);
	}

}
