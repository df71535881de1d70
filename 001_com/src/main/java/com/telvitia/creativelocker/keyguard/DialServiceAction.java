/*
 * Unlock action that calls TDevice.openDial with the receiver's activity and the fixed string
 * "12580"; shouldFinish returns false.
 */
package com.telvitia.creativelocker.keyguard;

import com.telvitia.creativelocker.kit.util.TDevice;

class DialServiceAction implements KeyguardActivity2.UnlockCallback {

    final KeyguardActivity2.ActionReceiver menu;


    DialServiceAction(KeyguardActivity2.ActionReceiver menu) {
        this.menu = menu;
    }

    @Override
    public void onUnlock() {
        TDevice.openDial(this.menu.activityRef.get(), "12580");
    }

    @Override
    public boolean shouldFinish() {
        return false;
    }
}
