/*
 * Once a DailyNewsDialog hide animation ends, sets the dialog's content container to GONE, so the
 * hidden view stops taking layout space.
 */
package com.telvitia.creativelocker.dialog;

import android.view.View;
import android.view.animation.Animation;

import com.telvitia.creativelocker.kit.util.SimpleAnimationListener;

class DailyNewsContentHideListener extends SimpleAnimationListener {
	
	final DailyNewsDialog dialog;
	DailyNewsContentHideListener(DailyNewsDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		dialog.contentContainer.setVisibility(View.GONE);
	}
}
