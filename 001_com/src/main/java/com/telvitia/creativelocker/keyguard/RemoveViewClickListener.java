/*
 * On click, marks the navigation keyguard as shown in Application and then removes the view given
 * at construction from the activity's contentFrame.
 */
package com.telvitia.creativelocker.keyguard;

import android.view.View;

import com.telvitia.creativelocker.base.Application;

class RemoveViewClickListener implements View.OnClickListener {

    final KeyguardActivity2.PluginLoadTask holder;
    private final View view;

    RemoveViewClickListener(KeyguardActivity2.PluginLoadTask holder, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Application.setNavigationKeyguardShown(true);
        holder.activityRef.get().contentFrame.removeView(view);
    }
}
