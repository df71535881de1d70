/*
 * Re-evaluates the download controls of AppDetailActivity whenever the package-changed broadcast
 * it registered in init arrives; the intent itself is ignored.
 */
package com.telvitia.creativelocker.activity.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangedReceiver extends BroadcastReceiver {
    
    final AppDetailActivity activity;
    
    PackageChangedReceiver(AppDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshDownloadState();
    }
}
