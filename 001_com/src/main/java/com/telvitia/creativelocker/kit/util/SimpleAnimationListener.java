/*
 * Adapter that gives empty bodies to all three AnimationListener callbacks, so an anonymous
 * subclass can override one, such as onAnimationEnd, without stubbing the others.
 */
package com.telvitia.creativelocker.kit.util;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener that hears nothing; subclasses take the moments they need.
 */
public abstract class SimpleAnimationListener implements Animation.AnimationListener {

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
