/*
 * Expands or collapses a menu by animating each InOutImageButton child on its own. startAnimations
 * routes to the in or out pass. Each pass builds a per-button AnimationSet of a margin-based slide
 * and a fade, delays it by the child's index, and forwards each button's end event to the optional
 * listener. Buttons become visible as they come in and GONE once their fade out ends.
 */
package com.telvitia.creativelocker.ui.menu.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.telvitia.creativelocker.ui.anim.SimpleAnimListener;
import com.telvitia.creativelocker.ui.menu.InOutImageButton;

/**
 * 展开菜单
 */
public class RightMenuAnimation {

	/**
	 * Extra pixels past the right and bottom margins. With rightMargin 40 and bottomMargin 20, a
	 * button travels 42 px horizontally and 25 px vertically.
	 */
	private static int xOffset = 2;
	private static int yOffset = 5;


	public static void startAnimations(ViewGroup menu, InOutAnimation.Direction direction, SimpleAnimListener animListener) {
		switch (direction) {
		case IN:
			startAnimationsIn(menu, animListener);
			break;

		case OUT:
			startAnimationsOut(menu, animListener);
			break;
		}
	}

	private static void startAnimationsIn(ViewGroup menu, SimpleAnimListener animListener) {
		// i counts every child, including non-buttons, so those children still shift each button's
		// delay.
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (menu.getChildAt(i) instanceof InOutImageButton) {
				final InOutImageButton btn = (InOutImageButton) menu.getChildAt(i);

				MarginLayoutParams params = (MarginLayoutParams) btn.getLayoutParams();

				// false lets the slide keep its overshoot curve while the fade keeps its own.
				AnimationSet animationSet = new AnimationSet(false);

				// These are absolute pixel deltas. OvershootInterpolator with tension 2 carries
				// the button past its place before it settles at zero.
				TranslateAnimation translateAnimation = new TranslateAnimation(params.rightMargin + xOffset, 0, params.bottomMargin + yOffset, 0);
				translateAnimation.setDuration(250);
				translateAnimation.setInterpolator(new OvershootInterpolator(2));
				animationSet.addAnimation(translateAnimation);


				AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
				alphaAnimation.setDuration(50);
				animationSet.addAnimation(alphaAnimation);


				// The button holds its final position and full opacity once the set ends.
				animationSet.setFillAfter(true);


				// Child i waits 150 * i / (count - 1) ms, e.g. 0, 75 and 150 ms for three
				// children; a menu with one child starts at once.
				animationSet.setStartOffset(150 * i / Math.max(1, menu.getChildCount() - 1));


				animationSet.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						// Re-asserts visibility when the delayed animation actually begins.
						btn.setVisibility(View.VISIBLE);
					}


					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// This is called once per button, not once per menu.
						if (animListener != null) {
							animListener.onAnimationEnd(animation);
						}
					}
				});


				btn.setVisibility(View.VISIBLE);
				btn.startAnimation(animationSet);
			}
		}

	}


	private static void startAnimationsOut(ViewGroup menu, SimpleAnimListener animListener) {
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (menu.getChildAt(i) instanceof InOutImageButton) {
				final InOutImageButton btn = (InOutImageButton) menu.getChildAt(i);

				MarginLayoutParams params = (MarginLayoutParams) btn.getLayoutParams();

				AnimationSet animationSet = new AnimationSet(false);

				// The button slides from its place out to the margin-based spot, and
				// AnticipateInterpolator first pulls it back.
				TranslateAnimation translateAnimation = new TranslateAnimation(0, params.rightMargin + xOffset, 0, params.bottomMargin + yOffset);
				translateAnimation.setInterpolator(new AnticipateInterpolator(2));
				translateAnimation.setDuration(250);
				animationSet.addAnimation(translateAnimation);


				AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
				alphaAnimation.setDuration(350);
				// The fade is 100 ms longer than the slide, and its listener, not the set's, ends
				// each button's exit.
				alphaAnimation.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// GONE after the fade, so the hidden button no longer takes layout space
						// or touches.
						btn.setVisibility(View.GONE);

						if (animListener != null) {
							animListener.onAnimationEnd(animation);
						}
					}
				});

				animationSet.addAnimation(alphaAnimation);
				// The stagger runs in reverse: with three children, child 2 leaves at 0 ms, child
				// 1 at 75 ms and child 0 at 150 ms, so the spread stays 150 ms whatever the count.
				animationSet.setStartOffset(150 * (menu.getChildCount() - 1 - i) / Math.max(1, menu.getChildCount() - 1));

				btn.startAnimation(animationSet);
			}
		}
	}

}
