/*
 * Reacts to the lock screen's drawers opening. Opening the right drawer starts the first news
 * load. The first opening of each side sets a closed flag in Application, stops that side's hint
 * animation and hides its hint view. Slide and state events are ignored, and closing is only
 * logged.
 */
package com.telvitia.creativelocker.keyguard;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.log.TLog;

class DrawerStateListener implements DrawerLayout.DrawerListener {
    final KeyguardActivity2 activity;

    DrawerStateListener(KeyguardActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChanged(int state) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        TLog.log(KeyguardActivity2.TAG, "onDrawerOpened:" + Application.isLeftTipClosed() + " " + Application.isRightTipClosed());

        // News loads only when the right drawer opens, no request is running (newsState idle) and
        // the adapter is empty. Reopening the drawer after a successful load therefore does not
        // fetch again, and a failed load can be retried once newsState returns to idle.
        if (drawerView == activity.rightDrawer &&
                activity.newsState == KeyguardActivity2.STATE_IDLE &&
                activity.dailyNewsAdapter.getDataSize() <= 0) {
            activity.loadNews();
        }

        // The left drawer is recognised by its type, ScreenMenuBoard2; the right drawer is
        // recognised by identity with rightDrawer.
        if (drawerView instanceof ScreenMenuBoard2 && !Application.isLeftTipClosed()) {
            TLog.log(KeyguardActivity2.TAG, "关闭提示left");
            Application.setLeftTipClosed(true);
            if (null != activity.leftTipAnimation) {
                activity.leftTipAnimation.reset();
                activity.leftTipAnimation.cancel();
            }

            // clearAnimation detaches the animation from the view itself; reset and cancel above
            // only stop the animation object.
            activity.findViewById(R.id.left_tip).clearAnimation();
            activity.findViewById(R.id.left_tip).setVisibility(View.GONE);
        }

        if (drawerView == activity.rightDrawer && !Application.isRightTipClosed()) {
            TLog.log(KeyguardActivity2.TAG, "关闭提示right");
            Application.setRightTipClosed(true);
            if (null != activity.rightTipAnimation) {
                activity.rightTipAnimation.reset();
                activity.rightTipAnimation.cancel();
            }

            activity.findViewById(R.id.right_tip).clearAnimation();
            activity.findViewById(R.id.right_tip).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        TLog.log(KeyguardActivity2.TAG, "onDrawerClosed");
    }
}
