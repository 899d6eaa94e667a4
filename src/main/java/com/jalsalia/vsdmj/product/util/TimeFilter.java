/*
 * Splits a millisecond duration into whole days and the hour, minute and second parts left over;
 * non-positive input gives 0 from every method.
 */
package com.jalsalia.vsdmj.product.util;

public class TimeFilter {

    /**
     * 把毫秒数转化为天
     *
     * @param milliSeconds 时间的毫秒
     * @return 返回天数
     */
    public static long getDay(long milliSeconds) {
        if (milliSeconds <= 0) {
            return 0;
        } else {
            return milliSeconds / (1000 * 60 * 60 * 24);
        }
    }

    /**
     * 把毫秒数转化为小时
     *
     * @param milliSeconds 时间的毫秒
     * @return 返回小时数
     */
    public static long getHour(long milliSeconds) {
        if (milliSeconds <= 0) {
            return 0;
        }
        // Remainder after whole days; e.g. 90,061,000 ms leaves 3,661,000, which gives 1 hour.
        long day = milliSeconds % (1000 * 60 * 60 * 24);
        if (day == 0) {
            return 0;
        } else {
            return day / (1000 * 60 * 60);
        }
    }

    /**
     * 把毫秒数转化为分钟
     *
     * @param milliSeconds 时间的毫秒
     * @return 返回分钟数
     */
    public static long getMinute(long milliSeconds) {
        if (milliSeconds <= 0) {
            return 0;
        }
        // Remainder after whole hours; 90,061,000 ms leaves 61,000, so 1 minute.
        long hour = milliSeconds % (1000 * 60 * 60);
        if (hour == 0) {
            return 0;
        } else {
            return hour / (1000 * 60);
        }
    }

    /**
     * 把毫秒数转化为秒
     *
     * @param milliSeconds 时间的毫秒
     * @return 返回秒数
     */
    public static long getSecond(long milliSeconds) {
        if (milliSeconds <= 0) {
            return 0;
        }
        // Remainder after whole minutes; 90,061,000 ms leaves 1,000, so 1 second; the unit
        // products all stay within int range.
        long minute = milliSeconds % (1000 * 60);
        if (minute == 0) {
            return 0;
        } else {
            return minute / (1000);
        }
    }
}
