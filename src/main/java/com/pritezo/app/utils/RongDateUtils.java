/*
 * Turns a message date into the short label a conversation list shows, by counting whole calendar
 * days between the date and today. Both calendars are cut to midnight first, so the count depends
 * on calendar days, not on the hours between the two times.
 */
package com.pritezo.app.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RongDateUtils {
    /**
     * Indexed by DAY_OF_WEEK minus 1: Calendar.SUNDAY is 1, so Sunday maps to index 0.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Today: "HH:mm"; yesterday: "昨天"; the five days before: the weekday; earlier this year:
     * "MM-dd"; older: "yyyy-MM-dd".
     */
    public static String getConversationFormatDate(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        truncate(today);
        Calendar start = (Calendar) day.clone();
        truncate(start);
        // Rounding absorbs a day of 23 or 25 hours at a daylight-saving change: 23 hours gives
        // 0.958, which rounds to 1.
        long days = Math.round((today.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0);
        String pattern;
        if (days == 0) {
            pattern = "HH:mm";
        } else if (days == 1) {
            return "昨天";
        } else if (days > 1 && days < 7) {
            return WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "yyyy-MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static void truncate(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
