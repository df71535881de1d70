/*
 * Formats millisecond times as strings in the default locale and time zone, and picks a shorter or
 * longer notification format by how recent the time is. Each call builds its own SimpleDateFormat,
 * so no formatter is shared between threads.
 */
package com.telvitia.creativelocker.kit.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date formatting of the newer screens; patterns are SimpleDateFormat patterns.
 */
public class DateUtil {

	/** The time in milliseconds formatted with the pattern, e.g. "yyyy/MM/dd". */
	public static String getDateStr(long millis, String format) {
		return new SimpleDateFormat(format).format(new Date(millis));
	}

	/** Now, formatted with the pattern, e.g. "yyyy-MM-dd". */
	public static String getNow(String format) {
		return getDateStr(System.currentTimeMillis(), format);
	}

	/** True when the time falls on today's date in the default time zone. */
	public static boolean isToday(long millis) {
		return isSameDay(millis, System.currentTimeMillis());
	}

	/**
	 * Same day means the same calendar year and the same day of the year in the default time zone;
	 * 23:59 and 00:01 of the next day differ.
	 */
	private static boolean isSameDay(long a, long b) {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(a);
		Calendar cb = Calendar.getInstance();
		cb.setTimeInMillis(b);
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
				&& ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * The header date of a day's news: date and weekday in the default locale,
	 * e.g. "2014/05/20 Tuesday".
	 */
	public static String getDailyDateStr(long millis) {
		return getDateStr(millis, "yyyy/MM/dd EEEE");
	}

	/**
	 * A notification time: the clock time for today ("14:05"), month and day with the clock
	 * time within this year ("05-20 14:05"), the full date before that ("2013-12-31 14:05").
	 */
	public static String getFormatTime(long millis) {
		if (isToday(millis)) {
			return getDateStr(millis, "HH:mm");
		}
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		// Only the calendar year counts here. A time on 31 December of last year gets the full
		// date, while any other day of this year, past or future, gets month and day.
		if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
			return getDateStr(millis, "MM-dd HH:mm");
		}
		return getDateStr(millis, "yyyy-MM-dd HH:mm");
	}
}
