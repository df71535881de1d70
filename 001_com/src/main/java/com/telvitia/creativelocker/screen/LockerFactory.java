/*
 * Picks the locker for the screen package and offers brand and model checks read from Build.
 */
package com.telvitia.creativelocker.screen;

import android.content.Context;
import android.os.Build;

public class LockerFactory {

	public static BaseLocker getLocker(Context context) {
		// Every call builds a new NewLocker, whatever the device.
		return new NewLocker(context);
	}

	public static boolean isSamsung() {
		return Build.BRAND.equalsIgnoreCase("samsung");
	}

	public static boolean isSpecialCase() {
		return Build.BRAND.toLowerCase().contains("moto") || Build.MODEL.toLowerCase().contains("moto")
				|| Build.MODEL.equalsIgnoreCase("ADR6300") || Build.MODEL.equalsIgnoreCase("PC36100");
	}
}
