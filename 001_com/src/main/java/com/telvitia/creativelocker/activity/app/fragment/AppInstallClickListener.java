/*
 * Installs a downloaded app when its list button is clicked. AppDownloadTask.getApkPath maps the
 * clicked App to its local APK path, and that file goes to TDevice.installAPK with the fragment's
 * activity as context.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import android.view.View;

import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.kit.util.TDevice;
import com.telvitia.creativelocker.service.AppDownloadTask;

import java.io.File;

class AppInstallClickListener implements OnClickListener {
    final AppFragment appFragment;

    AppInstallClickListener(AppFragment appFragment) {
        this.appFragment = appFragment;
    }

    @Override
    public void onItemClick2(View v, int position, Object obj) {
        App app = (App) obj;
        File apkFile = new File(AppDownloadTask.getApkPath(app));
        TDevice.installAPK(appFragment.getActivity(), apkFile);
    }
}
