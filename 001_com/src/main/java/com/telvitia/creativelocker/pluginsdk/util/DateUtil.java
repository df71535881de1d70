/*
 * Turns a time in milliseconds into text for plug-ins, either with a date pattern or as a lunar
 * month and day.
 */
package com.telvitia.creativelocker.pluginsdk.util;

import com.telvitia.creativelocker.kit.utils.Lunar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date texts for plug-ins (the clock faces).
 */
public class DateUtil {

	/** The time in milliseconds formatted with the pattern, e.g. "MM/dd EEEE". */
	public static String getDateStr(long millis, String format) {
		// Makes a new formatter on each call because SimpleDateFormat instances are not
		// thread-safe; it uses the default locale and time zone.
		return new SimpleDateFormat(format).format(new Date(millis));
	}

	/**
	 * The lunar month and day of the time, e.g. "八月十五"; "" outside the range the lunar table
	 * covers (1900-01-31 to lunar year 2100).
	 */
	public static String getLunarStr(long millis) {
		// The Calendar is in the default time zone, so the lunar date is worked out from the local
		// date.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		try {
			return new Lunar(cal).getMonthDay();
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
