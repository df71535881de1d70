/*
 * Click listener that takes taps without acting on them, keeping a reference to the PluginLoadTask
 * that created it.
 */
package com.telvitia.creativelocker.keyguard;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final KeyguardActivity2.PluginLoadTask holder;


    NoOpClickListener(KeyguardActivity2.PluginLoadTask holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

    }
}
