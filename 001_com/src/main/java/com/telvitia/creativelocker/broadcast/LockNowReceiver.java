/*
 * Switches to the theme named in the optional currentTheme extra, then enables the lock, starts
 * the background service and locks immediately. The theme is stored before the lock is triggered.
 * A null intent or an empty or missing extra leaves the current theme unchanged, and locking still
 * happens.
 */
package com.telvitia.creativelocker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telvitia.creativelocker.kit.log.PLog;
import com.telvitia.creativelocker.kit.utils.LockUtils;
import com.telvitia.creativelocker.kit.utils.SettingUtils;

/**
 * 
 * 立即锁屏
 */
public class LockNowReceiver extends BroadcastReceiver {
	public static final String TAG = LockNowReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		PLog.log("LockNowReceiver ");
		if (intent != null) {
			String packageName = intent.getStringExtra("currentTheme");
			if (!TextUtils.isEmpty(packageName)) {
				PLog.log("change theme:" + packageName);
				SettingUtils.setCurTheme(packageName);
			}
		}
		SettingUtils.setLockEnable(true);
		LockUtils.backgroundService(context);
		LockUtils.justlockNow(context);
	}
}
