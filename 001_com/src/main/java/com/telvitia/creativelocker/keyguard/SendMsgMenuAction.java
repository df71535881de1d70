/*
 * Unlock action that calls TDevice.openSendMsg with the application context and returns true from
 * shouldFinish, like DialMenuAction.
 */
package com.telvitia.creativelocker.keyguard;

import com.telvitia.creativelocker.kit.util.TDevice;

class SendMsgMenuAction implements KeyguardActivity2.UnlockCallback {

    final KeyguardActivity2.ActionReceiver menu;

    SendMsgMenuAction(KeyguardActivity2.ActionReceiver menu) {
        this.menu = menu;
    }

    @Override
    public void onUnlock() {
        TDevice.openSendMsg(menu.activityRef.get().getApplication());
    }

    @Override
    public boolean shouldFinish() {
        return true;
    }
}
