/*
 * Installs the downloaded APK for the activity's app. AppDetailActivity attaches it when the
 * package is not installed and the file exists. The path is rebuilt from the App on each click.
 */
package com.telvitia.creativelocker.activity.app;

import android.view.View;

import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.service.AppDownloadTask;

import java.io.File;

class InstallApkClickListener implements View.OnClickListener {
    
    final AppDetailActivity activity;
    
    InstallApkClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        File file = new File(AppDownloadTask.getApkPath(activity.app));
        TDevice.installAPK(activity, file);
    }
}
