/*
 * Shortens a download count for display, picking the unit system from PDevice.isZhCN: Chinese
 * devices count in 万 and 亿, all others in K and M.
 */
package com.telvitia.creativelocker.kit.util;

import com.telvitia.creativelocker.kit.utils.PDevice;

import java.text.DecimalFormat;

/**
 * Numbers for display.
 */
public class NumberUtils {

	private NumberUtils() {
	}

	/**
	 * A download count in a few characters: under ten thousand as it is, then in units of ten
	 * thousand on zh-CN devices (12800 gives "1.3万") and of a thousand or a million elsewhere
	 * (12800 gives "12.8K").
	 */
	public static String getFormatDownloadCount(long count) {
		if (count < 10000) {
			// Negative counts are clamped to "0"; 0 through 9999 print as plain digits.
			return String.valueOf(Math.max(count, 0));
		}
		// "0.#" keeps at most one decimal and drops a zero one, so 20000 on zh-CN gives "2万" and
		// 1500000 elsewhere gives "1.5M".
		DecimalFormat format = new DecimalFormat("0.#");
		if (PDevice.isZhCN()) {
			return count < 100000000L ? format.format(count / 10000.0) + "万" : format.format(count / 100000000.0) + "亿";
		}
		return count < 1000000L ? format.format(count / 1000.0) + "K" : format.format(count / 1000000.0) + "M";
	}
}
