/*
 * On any broadcast it is registered for, redraws AppUpdateFragment's list and refreshes its
 * header. The intent's action and extras are never read, so every broadcast triggers the same
 * refresh.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppUpdateReceiver extends BroadcastReceiver {
    final AppUpdateFragment appUpdateFragment;

    AppUpdateReceiver(AppUpdateFragment appUpdateFragment) {
        this.appUpdateFragment = appUpdateFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        appUpdateFragment.adapter.notifyDataSetChanged();
        appUpdateFragment.updateHeader();
    }
}
