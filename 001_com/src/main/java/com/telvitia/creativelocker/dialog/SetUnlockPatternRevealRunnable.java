/*
 * Runnable that reveals a SetUnlockPatternDialog. It makes the container and background visible,
 * then slides the container up from one container height below its place over 400 ms with
 * deceleration. At the same time it fades the background in over 200 ms.
 */
package com.telvitia.creativelocker.dialog;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

/**
 * @Class: SetUnlockPatternRevealRunnable
 * @Description: 面板滑入与背景淡入动画
 */
class SetUnlockPatternRevealRunnable implements Runnable {
    final SetUnlockPatternDialog dialog;

    SetUnlockPatternRevealRunnable(SetUnlockPatternDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.mContainer.setVisibility(View.VISIBLE);
        dialog.background.setVisibility(View.VISIBLE);

        // appear
        dialog.transAnim = new TranslateAnimation(0, 0, dialog.mContainer.getHeight(), 0);
        dialog.transAnim.setFillEnabled(true);
        dialog.transAnim.setInterpolator(AnimationUtils.loadInterpolator(dialog.mContext,android.R.anim.decelerate_interpolator));
        dialog.transAnim.setDuration(400L);
        dialog.mContainer.startAnimation(dialog.transAnim);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setFillEnabled(true);
        alphaAnimation.setDuration(200L);
        dialog.background.startAnimation(alphaAnimation);
    }
}
