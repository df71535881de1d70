/*
 * Runnable that reveals an UnlockPatternDialog. It makes the container and background visible,
 * then slides the container up from one container height below its place over 400 ms with
 * deceleration. At the same time it fades the background in over 200 ms.
 */
package com.telvitia.creativelocker.dialog;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

/**
 * @Class: UnlockPatternRevealRunnable
 * @Description: 面板滑入与背景淡入动画
 */
class UnlockPatternRevealRunnable implements Runnable {
    final UnlockPatternDialog dialog;

    UnlockPatternRevealRunnable(UnlockPatternDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.container.setVisibility(View.VISIBLE);
        dialog.background.setVisibility(View.VISIBLE);

        // appear
        dialog.slideAnimation = new TranslateAnimation(0, 0, dialog.container.getHeight(), 0);
        dialog.slideAnimation.setFillEnabled(true);
        dialog.slideAnimation.setInterpolator(AnimationUtils.loadInterpolator(dialog.context,android.R.anim.decelerate_interpolator));
        dialog.slideAnimation.setDuration(400L);
        dialog.container.startAnimation(dialog.slideAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setFillEnabled(true);
        alphaAnimation.setDuration(200L);
        dialog.background.startAnimation(alphaAnimation);
    }
}
