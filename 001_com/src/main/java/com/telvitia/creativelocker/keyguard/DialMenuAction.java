/*
 * Unlock action that calls TDevice.openDail with the application context and, unlike the camera
 * and coins actions, returns true from shouldFinish.
 */
package com.telvitia.creativelocker.keyguard;

import com.telvitia.creativelocker.kit.util.TDevice;

class DialMenuAction implements KeyguardActivity2.UnlockCallback {

    final KeyguardActivity2.ActionReceiver menu;

    DialMenuAction(KeyguardActivity2.ActionReceiver menu) {
        this.menu = menu;
    }

    @Override
    public void onUnlock() {
        TDevice.openDail(menu.activityRef.get().getApplication());
    }

    @Override
    public boolean shouldFinish() {
        return true;
    }
}
