/*
 * Adds short names over TDevice's screen width, network check, dp conversion and page size, plus a
 * Chinese-language check that reads the app's configuration.
 */
package com.telvitia.creativelocker.kit.util;

import java.util.Locale;

/**
 * Device helpers of the grid screens and category lists, on top of TDevice (and PDevice's
 * getPageSize, dpToPixel and hasInternet).
 */
public class DeviceUtils extends TDevice {

	protected DeviceUtils() {
	}

	/** Width of the application display in pixels, for a view measured before it has a width. */
	public static float getDefaultWidth() {
		return getScreenWidth();
	}

	/** True when a network connection is up. */
	public static boolean isConnected() {
		return hasInternet();
	}

	/** dp to pixels with the screen density. */
	public static float dpToPx(float dp) {
		return dpToPixel(dp);
	}

	/** True when the configured language is Chinese (any country). */
	public static boolean isChinese() {
		Locale locale = context().getResources().getConfiguration().locale;
		// A null configuration locale falls back to the JVM's default locale.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		// Only the language is compared, so zh_CN and zh_TW both count, and equalsIgnoreCase also
		// accepts ZH.
		return "zh".equalsIgnoreCase(locale.getLanguage());
	}

	/**
	 * The item count the online theme and wallpaper grids ask per page: their callers pass it as
	 * the count of ApiManager.loadOnlineThemes/loadOnlineWallpapers. It is getPageSize().
	 */
	public static int getLanguage() {
		return getPageSize();
	}
}
