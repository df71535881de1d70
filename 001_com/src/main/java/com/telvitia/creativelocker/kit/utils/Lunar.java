/*
 * Converts a Gregorian day to a lunar year, month, day and leap flag by counting days from a fixed
 * lunar new year and walking the packed year table. The constructor does all the work once. It
 * turns the calendar's fields into a UTC day count, subtracts whole lunar years with yearDays,
 * then whole months with monthDays and leapDays, and keeps the remainder as the day. The static
 * helpers read LUNAR_INFO only through info, so every year passed to them must lie within the
 * table. The string getters build names from the name arrays and never recompute the date.
 */
package com.telvitia.creativelocker.kit.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The Chinese lunar date of a Gregorian day, for festival lookups (FestivalUtils) and the
 * lunar line of the clock plug-in. Covers 1900-01-31 (lunar 1900, first month, first day) to
 * the end of lunar year 2100.
 *
 * Month names are the customary ones: 正月, 二月 .. 十月, 冬月, 腊月, with 闰 before a leap month.
 * Day names are 初一 .. 初十, 十一 .. 十九, then 廿 and 卅 followed by the units digit, where
 * the 20th and 30th are written 廿十 and 卅十; FestivalUtils' keys ("腊月卅十", "2018年二月廿十")
 * are written that way.
 */
public class Lunar {

	/**
	 * One entry per lunar year from 1900: bits 15..4 are months 1..12 (set = 30 days, clear =
	 * 29), bits 3..0 the leap month (0 = none), bit 16 set when the leap month has 30 days.
	 */
	private static final int[] LUNAR_INFO = {
		0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
		0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
		0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
		0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
		0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
		0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
		0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
		0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
		0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
		0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
		0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
		0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
		0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
		0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
		0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
		0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
		0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
		0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
		0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
		0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
		0x0d520
	};

	private static final int FIRST_YEAR = 1900;
	/**
	 * Last lunar year the table covers, 1900 plus the entry count minus one, so adding entries
	 * extends the range with no other change.
	 */
	private static final int LAST_YEAR = FIRST_YEAR + LUNAR_INFO.length - 1;

	private static final String[] MONTH_NAMES = {
		"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"
	};
	private static final String[] DIGITS = {
		"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"
	};
	/**
	 * Indexed by day / 10: 0 for days 1-9, 1 for 10-19, 2 for 20-29 and 3 for 30; dayName answers
	 * day 10 itself because this rule would give 十十.
	 */
	private static final String[] TENS = { "初", "十", "廿", "卅" };

	/** days from 1970-01-01 to 1900-01-31, lunar new year 1900 */
	private static final long BASE_EPOCH_DAY = epochDay(1900, 1, 31);

	private int year;
	private int month;
	private int day;
	private boolean leap;

	/**
	 * The lunar date of the calendar's year, month and day (its time of day and zone are not
	 * used). Throws IllegalArgumentException outside the covered range.
	 */
	public Lunar(Calendar cal) {
		// Calendar months are 0-based, hence the +1; building the day count from the fields in UTC
		// keeps the calendar's zone and daylight saving out of it.
		long offset = epochDay(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
				cal.get(Calendar.DAY_OF_MONTH)) - BASE_EPOCH_DAY;
		if (offset < 0) {
			throw new IllegalArgumentException("date before 1900-01-31");
		}
		int y = FIRST_YEAR;
		// Each pass drops one whole lunar year; the loop stops at the year longer than what
		// remains, so offset becomes the 0-based day within that year.
		while (y <= LAST_YEAR && offset >= yearDays(y)) {
			offset -= yearDays(y);
			y++;
		}
		if (y > LAST_YEAR) {
			throw new IllegalArgumentException("date after lunar year " + LAST_YEAR);
		}
		// A year without a leap month gives 0, which never equals m, so the leap branch is
		// skipped.
		int leapMonth = leapMonth(y);
		boolean isLeap = false;
		int m = 1;
		for (; m <= 12; m++) {
			int d = monthDays(y, m);
			if (offset < d) {
				break;
			}
			offset -= d;
			// A leap month follows the regular month of the same number, so its days are tried
			// before moving on to m + 1; with leapMonth 4, an offset landing in those days gives
			// month 4 with leap true.
			if (m == leapMonth) {
				d = leapDays(y);
				if (offset < d) {
					isLeap = true;
					break;
				}
				offset -= d;
			}
		}
		this.year = y;
		this.month = m;
		this.leap = isLeap;
		// offset is 0-based within the month, so 0 becomes day 1.
		this.day = (int) offset + 1;
	}

	/** Lunar year, numbered like the Gregorian year it mostly overlaps, e.g. 2013. */
	public int getYear() {
		return year;
	}

	/** Lunar month, 1-12. */
	public int getMonth() {
		return month;
	}

	/** Day of the lunar month, 1-30. */
	public int getDay() {
		return day;
	}

	public boolean isLeap() {
		return leap;
	}

	/** e.g. "正月初一", "闰二月十五", "腊月廿三". */
	public String getMonthDay() {
		return (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月" + dayName(day);
	}

	/** e.g. "2013年二月廿四". */
	public String getYearMonthDay() {
		return year + "年" + getMonthDay();
	}

	@Override
	public String toString() {
		return getYearMonthDay();
	}

	/**
	 * Worked values: 1 gives 初一, 15 gives 十五, 20 gives TENS[2] + DIGITS[9] = 廿十, 23 gives 廿三, 30
	 * gives 卅十.
	 */
	private static String dayName(int day) {
		if (day == 10) {
			return "初十";
		}
		int units = day % 10;
		// A units digit of 0 picks DIGITS[9], the ten sign, which produces the 廿十 and 卅十
		// spellings.
		return TENS[day / 10] + DIGITS[units == 0 ? 9 : units - 1];
	}

	/**
	 * Years outside FIRST_YEAR..LAST_YEAR index past the array; the constructor's loop bound keeps
	 * its calls in range.
	 */
	private static int info(int year) {
		return LUNAR_INFO[year - FIRST_YEAR];
	}

	private static int leapMonth(int year) {
		return info(year) & 0xf;
	}

	private static int leapDays(int year) {
		if (leapMonth(year) == 0) {
			return 0;
		}
		return (info(year) & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int year, int month) {
		// Month m tests bit 16 - m: month 1 tests 0x10000 >> 1 = 0x8000 (bit 15), and month 12
		// tests 0x10 (bit 4).
		return (info(year) & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	private static int yearDays(int year) {
		int sum = 12 * 29;
		// Walks bits 15 down to 4, one per regular month, and adds a day to the 12 × 29 = 348 base
		// for each 30-day month; the leap month's length is added afterwards.
		for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
			if ((info(year) & bit) != 0) {
				sum++;
			}
		}
		return sum + leapDays(year);
	}

	private static long epochDay(int year, int month, int day) {
		GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
		utc.clear();
		utc.set(year, month - 1, day);
		// The cleared UTC calendar sits exactly at midnight, so the millis are a whole multiple of
		// a day and the division leaves no remainder.
		return utc.getTimeInMillis() / (24L * 60 * 60 * 1000);
	}
}
