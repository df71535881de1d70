/*
 * When the dialog is dismissed, releases the web view of the activity's wallpaper content dialog
 * if one exists. Unlike ButterflyDismissListener, it leaves the dialog reference set.
 */
package com.telvitia.creativelocker.keyguard;

import android.content.DialogInterface;

class CatchDismissListener implements DialogInterface.OnDismissListener {

    final KeyguardActivity2.ActionReceiver menu;

    CatchDismissListener(KeyguardActivity2.ActionReceiver menu) {
        this.menu = menu;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (menu.activityRef.get().wallpaperContentDialog != null) {
            menu.activityRef.get().wallpaperContentDialog.releaseWebView();
        }
    }
}
