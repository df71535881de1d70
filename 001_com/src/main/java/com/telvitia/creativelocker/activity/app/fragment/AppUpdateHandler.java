/*
 * Redraws AppUpdateFragment's list when message 1 arrives, the code the download listener posts.
 * It runs on the looper of the thread that created it, and other message codes are ignored.
 */
package com.telvitia.creativelocker.activity.app.fragment;

import android.os.Handler;
import android.os.Message;

class AppUpdateHandler extends Handler {
    final AppUpdateFragment appUpdateFragment;

    AppUpdateHandler(AppUpdateFragment appUpdateFragment) {
        this.appUpdateFragment = appUpdateFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            appUpdateFragment.adapter.notifyDataSetChanged();
        }
    }
}
