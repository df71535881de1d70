/*
 * Finishes hiding the preview's operation bar once its slide-down animation ends. It switches the
 * system UI to low profile through setSystemUiFlags(true) and sets the bar to GONE, and only that
 * GONE state makes onToggleClick treat the bar as hidden.
 */
package com.telvitia.creativelocker.activity.theme;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

class HideOptBarListener implements Animation.AnimationListener {

    final ThemePreviewActivity activity;

    HideOptBarListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onAnimationEnd(Animation animation) {
        activity.setSystemUiFlags(true);
        activity.optBar.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
