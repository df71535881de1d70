/*
 * Installs the downloaded APK for the activity's app. AppDetailActivity attaches it when an older
 * version is installed and the newer APK is on disk. The path is rebuilt on each click.
 */
package com.telvitia.creativelocker.activity.app;

import android.view.View;

import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.service.AppDownloadTask;

import java.io.File;

class InstallPackageClickListener implements View.OnClickListener {
    
    final AppDetailActivity activity;
    
    InstallPackageClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        File file = new File(AppDownloadTask.getApkPath(activity.app));
        TDevice.installAPK(activity, file);
    }
}
