/*
 * Unlock action that takes the intent from DialogFactory.createScreenIntent and adds the extra
 * "position" with value 2 and FLAG_ACTIVITY_NEW_TASK. It starts that intent from the receiver's
 * activity, and shouldFinish returns false.
 */
package com.telvitia.creativelocker.keyguard;

import android.content.Intent;

import com.telvitia.creativelocker.activity.DialogFactory;

class OpenPositionAction implements KeyguardActivity2.UnlockCallback {

    final KeyguardActivity2.ActionReceiver menu;

    OpenPositionAction(KeyguardActivity2.ActionReceiver menu) {
        this.menu = menu;
    }

    @Override
    public void onUnlock() {
        Intent intent = DialogFactory.createScreenIntent(menu.activityRef.get());
        intent.putExtra("position", 2);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        menu.activityRef.get().startActivity(intent);
    }

    @Override
    public boolean shouldFinish() {
        return false;
    }
}
