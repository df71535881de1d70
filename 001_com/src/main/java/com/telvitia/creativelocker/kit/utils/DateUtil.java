/*
 * Static date formatting that creates a new SimpleDateFormat on every call, so no formatter
 * instance is shared between callers or threads. getDate also works out the n-th weekday of a
 * month in the current year with a Calendar set to now.
 */
package com.telvitia.creativelocker.kit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting of the lock screen and settings; patterns are SimpleDateFormat patterns.
 */
public class DateUtil {

	/** The time in milliseconds formatted with the pattern, e.g. "MM/dd". */
	public static String getDateStr(long millis, String format) {
		// Uses the default locale; an invalid pattern makes SimpleDateFormat throw
		// IllegalArgumentException.
		return new SimpleDateFormat(format).format(new Date(millis));
	}

	/** Now, formatted with the pattern, e.g. "yyyy-MM-dd". */
	public static String getNow(String format) {
		return getDateStr(System.currentTimeMillis(), format);
	}

	/** The date formatted with the default locale. */
	public static String dateToString(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/** The date formatted in the given locale, so month and weekday names follow it. */
	public static String dateToString(Date date, String format, Locale locale) {
		if (locale == null) {
			// A null locale falls back to the default-locale overload instead of being passed on.
			return dateToString(date, format);
		}
		return new SimpleDateFormat(format, locale).format(date);
	}

	/**
	 * The date, in this year, of the n-th given weekday of a month, formatted with the pattern.
	 * month is 1-12, weekOfMonth counts occurrences of the weekday (1 = the first), weekday is
	 * 0 = Sunday .. 6 = Saturday. getDate(5, 2, 0, "MM/dd") is the second Sunday of May
	 * (Mother's Day), getDate(11, 4, 4, "MM/dd") the fourth Thursday of November.
	 */
	public static String getDate(int month, int weekOfMonth, int weekday, String format) {
		// Starts from now, so the year is the current one and the time of day carries into the
		// result.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MONTH, month - 1);
		// Both fields are set before any get, so a today of the 31st can't roll a shorter month
		// forward.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from 1 = Sunday to 7 = Saturday; subtracting one matches the 0-based
		// weekday argument.
		int first = cal.get(Calendar.DAY_OF_WEEK) - 1;
		// Example: May 1 on a Wednesday gives first = 3. For Sunday (0) the offset is (0 - 3 + 7)
		// % 7 = 4, which is May 5, and weekOfMonth 2 adds 7 days, giving May 12.
		int offset = (weekday - first + 7) % 7;
		cal.add(Calendar.DAY_OF_MONTH, offset + (weekOfMonth - 1) * 7);
		return new SimpleDateFormat(format).format(cal.getTime());
	}
}
