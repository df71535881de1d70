/*
 * Unlock action that opens the camera through TDevice, using the application context of the
 * activity held by the receiver's weak reference; shouldFinish returns false.
 */
package com.telvitia.creativelocker.keyguard;

import com.telvitia.creativelocker.kit.util.TDevice;

class CameraMenuAction implements KeyguardActivity2.UnlockCallback {

    final KeyguardActivity2.ActionReceiver menu;

    CameraMenuAction(KeyguardActivity2.ActionReceiver menu) {
        this.menu = menu;
    }

    @Override
    public void onUnlock() {
        TDevice.openCamera(menu.activityRef.get().getApplication());
    }

    @Override
    public boolean shouldFinish() {
        return false;
    }
}
