/*
 * Opens an installed app from the update list. The clicked item is cast to App, and its package
 * name goes to TDevice.openApp with the fragment's activity as context.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import android.view.View;

import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.kit.util.TDevice;

class AppUpdateOpenClickListener implements OnClickListener {
    final AppUpdateFragment appUpdateFragment;

    AppUpdateOpenClickListener(AppUpdateFragment appUpdateFragment) {
        this.appUpdateFragment = appUpdateFragment;
    }

    @Override
    public void onItemClick2(View v, int position, Object obj) {
        App app = (App) obj;
        TDevice.openApp(appUpdateFragment.getActivity(), app.getPackageName());
    }
}
