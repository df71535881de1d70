/*
 * Animates a menu's image buttons in or out as a staggered cascade. startAnimations picks the pass
 * for the direction. Each pass walks the menu's children, skips any that are not InOutImageButton,
 * and gives each button its own AnimationSet: a slide plus a fade, delayed by the child's index.
 * Coming in, a button slides from a spot displaced right and down by its own right and bottom
 * margins to its laid-out place while it fades in. Going out, it slides back to that spot, fades
 * away and is set to GONE, and the caller's listener hears once per button rather than once per
 * menu.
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
 * 快速菜单动画
 */
public class LineRightMenuAnimation {

  public static final int DURATION = 200;

  /**
   * These are added to the right and bottom margins to set how far each button travels. At 0 the
   * travel equals the margins exactly, e.g. rightMargin 40 px and bottomMargin 20 px give a 40 by
   * 20 px slide.
   */
  private static int xOffset = 0;
  private static int yOffset = 0;


  /**
   * animListener may be null; both passes call it only when it is non-null.
   */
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
    // i is the raw child index, so non-button children still count toward each button's delay and
    // toward the divisor of the stagger.
    for (int i = 0; i < menu.getChildCount(); i++) {
      if (menu.getChildAt(i) instanceof InOutImageButton) {
        final InOutImageButton btn = (InOutImageButton) menu.getChildAt(i);

        MarginLayoutParams params = (MarginLayoutParams) btn.getLayoutParams();

        // false keeps each child animation's own interpolator, so the slide overshoots while the
        // fade keeps its default curve.
        AnimationSet animationSet = new AnimationSet(false);

        // The four-float constructor takes absolute pixel deltas, so the button starts rightMargin
        // + xOffset px right of and bottomMargin + yOffset px below its place, and ends at zero
        // delta.
        TranslateAnimation translateAnimation = new TranslateAnimation(params.rightMargin + xOffset, 0, params.bottomMargin + yOffset, 0);
        translateAnimation.setDuration(250);
        translateAnimation.setInterpolator(new OvershootInterpolator(2));
        animationSet.addAnimation(translateAnimation);


        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        // The fade lasts 50 ms against the 250 ms slide, so the button is fully opaque early in
        // its travel.
        alphaAnimation.setDuration(50);
        animationSet.addAnimation(alphaAnimation);


        // Keeps the final transform after the set ends, so the button stays at its laid-out place
        // at full opacity.
        animationSet.setFillAfter(true);
        // Start offsets fan from 0 to 150 ms across the children, e.g. with 4 children i=1 waits
        // 50 ms and i=3 waits 150 ms. A menu with exactly one child starts it at once, and
        // integer division truncates uneven steps.
        animationSet.setStartOffset(150 * i / Math.max(1, menu.getChildCount() - 1));


        animationSet.setAnimationListener(new AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {
            btn.setVisibility(View.VISIBLE);
          }


          @Override
          public void onAnimationRepeat(Animation animation) {
          }

          @Override
          public void onAnimationEnd(Animation animation) {
            // This fires once per button, so a menu of three buttons calls animListener three
            // times.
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

        // This reverses the in slide: the button starts at its place and moves out by the same
        // margin-based distance, and AnticipateInterpolator with tension 2 pulls it back first.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, params.rightMargin + xOffset, 0, params.bottomMargin + yOffset);
        translateAnimation.setInterpolator(new AnticipateInterpolator(2));
        translateAnimation.setDuration(250);
        animationSet.addAnimation(translateAnimation);


        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        // The 350 ms fade outlasts the 250 ms slide, so the end callback comes after the button
        // has stopped moving.
        alphaAnimation.setDuration(350);
        // The listener sits on the fade rather than the set, so hiding and the caller's callback
        // follow the fade's end.
        alphaAnimation.setAnimationListener(new AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            // GONE takes the faded button out of layout and touch handling.
            btn.setVisibility(View.GONE);

            if (animListener != null) {
              animListener.onAnimationEnd(animation);
            }

          }
        });

        animationSet.addAnimation(alphaAnimation);

        // Offsets run in reverse order, so the last child leaves first with no delay and child 0
        // waits the full 150 ms; a single child leaves at once.
        animationSet.setStartOffset(150 * (menu.getChildCount() - 1 - i) / Math.max(1, menu.getChildCount() - 1));
        btn.startAnimation(animationSet);
      }
    }
  }

}
