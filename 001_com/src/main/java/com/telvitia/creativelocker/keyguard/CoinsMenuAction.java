/*
 * Unlock action that builds an intent with DialogFactory.getPropertyIntent from the receiver's
 * activity, adds FLAG_ACTIVITY_NEW_TASK and starts it from that same activity; shouldFinish
 * returns false, as it does for the camera action.
 */
package com.telvitia.creativelocker.keyguard;

import android.content.Intent;

import com.telvitia.creativelocker.activity.DialogFactory;

class CoinsMenuAction implements KeyguardActivity2.UnlockCallback {

    final KeyguardActivity2.ActionReceiver menu;

    CoinsMenuAction(KeyguardActivity2.ActionReceiver menu) {
        this.menu = menu;
    }

    @Override
    public void onUnlock() {
        Intent intent = DialogFactory.getPropertyIntent(menu.activityRef.get());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        menu.activityRef.get().startActivity(intent);
    }

    @Override
    public boolean shouldFinish() {
        return false;
    }
}
