/*
 * Relays any broadcast this receiver gets as a new broadcast with a fixed package-changed action
 * and no extras.
 */
package com.telvitia.creativelocker.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.sendBroadcast(new Intent("com.telvitia.crativelocker.intent.action.package_changed"));
	}
	
}
