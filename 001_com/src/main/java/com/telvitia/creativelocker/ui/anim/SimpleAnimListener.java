package com.telvitia.creativelocker.ui.anim;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * An AnimationListener whose three callbacks do nothing, so a listener overrides only the one it
 * needs (the menu box reacts to onAnimationEnd).
 */
public abstract class SimpleAnimListener implements AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
