/*
 * Unlock action that starts HomeActivity with FLAG_ACTIVITY_NEW_TASK and "modelIndex" 1 from the
 * activity held by the receiver; shouldFinish returns false. The sibling actions pass 0 and 4.
 */
package com.telvitia.creativelocker.keyguard;

import android.content.Intent;

import com.telvitia.creativelocker.activity.home.HomeActivity;

class OpenHomeSecondTabAction implements KeyguardActivity2.UnlockCallback {

    final KeyguardActivity2.ActionReceiver menu;

    OpenHomeSecondTabAction(KeyguardActivity2.ActionReceiver menu) {
        this.menu = menu;
    }

    @Override
    public void onUnlock() {
        Intent intent = new Intent(menu.activityRef.get(), HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("modelIndex", 1);
        menu.activityRef.get().startActivity(intent);
    }

    @Override
    public boolean shouldFinish() {
        return false;
    }
}
