/*
 * Builds the seven day labels for a day picker that starts today.
 */
package com.drarevia.property.utils;

import java.util.Calendar;

/**
 * 从今天起 7 天的名称：今天、明天、后天，之后为“周X”
 */
public class WeekUtils {

    private static final String[] WEEK_NAMES = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private WeekUtils() {
    }

    public static String[] get7week() {
        String[] days = new String[7];
        days[0] = "今天";
        days[1] = "明天";
        days[2] = "后天";
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 3);
        for (int i = 3; i < days.length; i++) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
            // WEEK_NAMES; if today is Monday, entry 3 is "周四".
            days[i] = WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            calendar.add(Calendar.DATE, 1);
        }
        return days;
    }
}
