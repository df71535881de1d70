/*
 * Reacts to a sensor trigger on the lock screen by starting a butterfly catch, but only when
 * TDevice.isZhCN passes and no butterfly dialog is showing. Each refusal gets its own toast: not
 * logged in, a catch already in progress, or a caught butterfly still held in the static
 * butterflyState.
 */
package com.telvitia.creativelocker.keyguard;

import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.kit.util.TDevice;

class ButterflyCallback implements SensorListener.Callback {

    final KeyguardActivity2 activity;

    ButterflyCallback(KeyguardActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int sensor) {

    }

    @Override
    public void onTrigger() {
        if (com.telvitia.creativelocker.kit.util.TDevice.isZhCN() && (activity.butterflyDialog == null || !activity.butterflyDialog.isShowing())) {
            if (!Application.isLogin()) {
                Application.showToastShort(R.string.tip_unlogin);
            }else if(activity.catchingButterfly){
                Application.showToastShort(R.string.tip_catching_butterfly);
            }else if (KeyguardActivity2.butterflyState != null){
                Application.showToastShort(R.string.tip_has_catched_butterfly);
            }else{
                // Clearing any pending message 110 before sending a new one keeps repeated
                // triggers from queuing duplicates on the handler.
                activity.butterflyHandler.removeMessages(110);
                activity.butterflyHandler.sendEmptyMessage(110);

                activity.catchButterfly();
            }
        }
    }

    @Override
    public void onReset() {

    }
}
