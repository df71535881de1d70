/*
 * Starts installing an update from the update list. AppDownloadTask.getApkPath gives the clicked
 * App's local APK path, and that file goes to TDevice.installAPK with the fragment's activity. The
 * item object must be an App, or the cast throws ClassCastException.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import android.view.View;

import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.service.AppDownloadTask;

import java.io.File;

class AppUpdateInstallClickListener implements OnClickListener {
    final AppUpdateFragment appUpdateFragment;

    AppUpdateInstallClickListener(AppUpdateFragment appUpdateFragment) {
        this.appUpdateFragment = appUpdateFragment;
    }

    @Override
    public void onItemClick2(View v, int position, Object obj) {
        App app = (App) obj;
        File apkFile = new File(AppDownloadTask.getApkPath(app));
        TDevice.installAPK(appUpdateFragment.getActivity(), apkFile);
    }
}
