/*
 * Once a DailyNewsDialog hide animation ends, sets the dialog's comment container to GONE, so the
 * hidden view stops taking layout space.
 */
package com.telvitia.creativelocker.dialog;

import android.view.View;
import android.view.animation.Animation;

import com.telvitia.creativelocker.kit.util.SimpleAnimationListener;

class DailyNewsLabelHideListener extends SimpleAnimationListener {
	
	final DailyNewsDialog dialog;
	DailyNewsLabelHideListener(DailyNewsDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		dialog.commentContainer.setVisibility(View.GONE);
	}
}
