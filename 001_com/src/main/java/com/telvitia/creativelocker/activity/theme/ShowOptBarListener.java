/*
 * Makes the operation bar visible as soon as the slide-up animation starts, so it is drawn while
 * moving in, and clears the low-profile system UI mode once the animation ends.
 */
package com.telvitia.creativelocker.activity.theme;

import android.view.View;
import android.view.animation.Animation;

class ShowOptBarListener implements Animation.AnimationListener {

    final ThemePreviewActivity activity;

    ShowOptBarListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.optBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.setSystemUiFlags(false);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
