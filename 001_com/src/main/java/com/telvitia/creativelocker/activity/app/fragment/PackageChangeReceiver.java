/*
 * Redraws the app list when a package-change broadcast arrives, so each row recomputes its open,
 * install, update or download state.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {

    final AppFragment fragment;

    PackageChangeReceiver(AppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.adapter.notifyDataSetChanged();
    }
}
