/*
 * Launches the installed app for a clicked list item by passing its package name and the
 * fragment's activity to TDevice.openApp. The item object must be an App or the cast throws.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import android.view.View;

import com.telvitia.creativelocker.api.model.App;
import com.telvitia.creativelocker.base.OnClickListener;
import com.telvitia.creativelocker.kit.util.TDevice;

class AppOpenClickListener implements OnClickListener {
    final AppFragment appFragment;

    AppOpenClickListener(AppFragment appFragment) {
        this.appFragment = appFragment;
    }

    @Override
    public void onItemClick2(View v, int position, Object obj) {
        App app = (App) obj;
        TDevice.openApp(appFragment.getActivity(), app.getPackageName());
    }
}
