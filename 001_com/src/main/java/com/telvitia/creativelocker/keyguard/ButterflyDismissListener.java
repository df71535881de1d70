/*
 * When the butterfly dialog closes, releases its web view and drops the activity's reference to
 * it. With the reference null, ButterflyCallback no longer sees a dialog and accepts the next
 * trigger.
 */
package com.telvitia.creativelocker.keyguard;

import android.content.DialogInterface;

class ButterflyDismissListener implements DialogInterface.OnDismissListener {

    final KeyguardActivity2.ActionReceiver menu;


    ButterflyDismissListener(KeyguardActivity2.ActionReceiver menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (menu.activityRef.get().butterflyDialog != null) {
            menu.activityRef.get().butterflyDialog.releaseWebView();
        }
        menu.activityRef.get().butterflyDialog = null;
    }
}
