/*
 * Queues a new AppDownloadTask for the activity's app through DownloadUtils. The screen then
 * follows progress via DownloadProgressListener callbacks rather than this click.
 */
package com.telvitia.creativelocker.activity.app;

import android.view.View;

import com.telvitia.creativelocker.service.AppDownloadTask;
import com.telvitia.creativelocker.service.DownloadUtils;

class StartDownloadClickListener implements View.OnClickListener {
    
    final AppDetailActivity activity;
    
    StartDownloadClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        DownloadUtils.addTask(new AppDownloadTask(activity.app));
    }
}
