/*
 * Tells whether a calendar date falls on a Saturday or a Sunday.
 */
package com.jalnevan.app.base.util;

import java.util.Calendar;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 是否为周末(周六、周日)
     *
     * @param month 从 0 开始的月份(Calendar 月份)
     */
    public static boolean isWeekend(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first drops the current time of day, so only the given fields count.
        calendar.clear();
        // The default calendar is lenient, so out-of-range values roll over: day 32 of month 0
        // becomes day 1 of month 1.
        calendar.set(year, month, day);
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        return week == Calendar.SATURDAY || week == Calendar.SUNDAY;
    }
}
