/*
 * Click listener that finishes the lock screen activity whenever its view is tapped.
 */
package com.telvitia.creativelocker.keyguard;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final KeyguardActivity2 activity;

    FinishClickListener(KeyguardActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
