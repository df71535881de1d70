/*
 * Launches the installed app by its package name. AppDetailActivity attaches this when the
 * installed version is not older than the listed one.
 */
package com.telvitia.creativelocker.activity.app;

import android.view.View;

import com.telvitia.creativelocker.kit.util.TDevice;

class OpenAppClickListener implements View.OnClickListener {
    
    final AppDetailActivity activity;
    
    OpenAppClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        TDevice.openApp(activity, activity.app.getPackageName());
    }
}
