/*
 * Formats a timestamp as a relative time or a short date, and compares dates written as yyyy-MM-dd
 * strings. ThemeUtils uses compareDate to limit random wallpaper changes to once a day.
 */
package com.telvitia.creativelocker.kit.utils;

import android.content.Context;
import android.content.res.Resources;

import com.telvitia.creativelocker.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    /**
     * Works in whole seconds of age. For example, 150 s gives "minute ago" with 2, and 7300 s
     * gives "hour ago" with 2. Ages above 86400 s are shown as MM-dd. A time in the future has a
     * negative age, which is at most 60, so it reads as just now.
     */
    public static String formatDisplayWithTime(Context context, long time) {
        Resources r = context.getResources();
        String display;
        try {
            long now = System.currentTimeMillis();
            long diff = (now - time) / 1000;
            if (diff <= 60) {
                display = r.getString(R.string.time_format_just_now);
            } else if (diff < 3600) {
                display = r.getString(R.string.time_format_minute_ago, diff / 60);
            } else if (diff <= 86400) {
                display = r.getString(R.string.time_format_hour_ago, diff / 3600);
            } else {
                display = getDate(time);
            }
        } catch (Exception e) {
            display = r.getString(R.string.time_format_error);
        }
        return display;
    }

    private static String getDate(long times) {
        return DateUtil.getDateStr(times, "MM-dd");
    }

    /**
     * 比较两个日期，
     *
     * @param date1 日期字符串格式（yyyy-MM-dd）
     * @param date2 日期字符串格式（yyyy-MM-dd）
     * @return If date1 > date2 ，return 1 ,equal return 0,else return -1
     */
    public static int compareDate(String date1, String date2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(date1);
            Date dt2 = df.parse(date2);
            if (dt1.getTime() > dt2.getTime()) {
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }
}
