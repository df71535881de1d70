/*
 * Acts only if the lock is enabled in settings. It then starts the background service, starts
 * RestoreDBService to restore data, and locks the screen at once. Any exception in these steps is
 * caught and printed, so the broadcast never crashes the receiver.
 */
package com.telvitia.creativelocker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.SettingUtils;
import com.telvitia.creativelocker.service.RestoreDBService;

/**
 * 开机启动
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (SettingUtils.isLockEnable()) {
                LockUtils.backgroundService(context);
                Intent resotreIntent = new Intent(context,RestoreDBService.class);
                context.startService(resotreIntent);
                LockUtils.lockNow(context, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
