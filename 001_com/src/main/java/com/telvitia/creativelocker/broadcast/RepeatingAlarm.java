/*
 * Each broadcast received triggers EsOPTService.getTodayWallpaper with the receiving context; the
 * incoming intent itself is ignored.
 */
package com.telvitia.creativelocker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvitia.creativelocker.service.EsOPTService;

public class RepeatingAlarm extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		EsOPTService.getTodayWallpaper(context);
	}
}
