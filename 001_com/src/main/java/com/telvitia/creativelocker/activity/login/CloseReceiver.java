/*
 * Closes the login screen whenever a broadcast it is registered for arrives; LoginActivity
 * registers it in init and unregisters it in onDestroy.
 */
package com.telvitia.creativelocker.activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloseReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    CloseReceiver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
