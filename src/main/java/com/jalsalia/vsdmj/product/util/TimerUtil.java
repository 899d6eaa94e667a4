/*
 * Builds countdown text for product listings from the TimeFilter parts, using string resources
 * read from the application context, and computes time left against a server-corrected clock.
 * getMilliTimeLeft produces the millisecond value that the formatting methods take. getDDHHMM and
 * getDDHHMMSS return the sold-out text when the value is at or below zero, or too small to give
 * any non-zero part they show. getRemainingTimeInCn does its own division and appends fixed
 * Chinese unit suffixes instead of resources.
 */
package com.jalsalia.vsdmj.product.util;

import android.content.Context;

import com.jalsalia.vsdmj.DmApplication;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.control.common.ServerTimeControl;

public class TimerUtil {

    /**
     * 将需要倒计时的毫秒数转化为天、小时、分钟显示
     *
     * @param timeLeftMilliSeconds 需要倒计时的毫秒数
     * @return 返回需要显示的天、小时、分钟String
     */
    public static String getDDHHMM(long timeLeftMilliSeconds) {
        long timeLeftDay = TimeFilter.getDay(timeLeftMilliSeconds);
        long timeLeftHour = TimeFilter.getHour(timeLeftMilliSeconds);
        long timeLeftMinute = TimeFilter.getMinute(timeLeftMilliSeconds);

        String timeStr;

        Context appContext = DmApplication.getAppContext();

        // Each part is non-negative, so a zero sum means under one minute left, or none; e.g.
        // 45,000 ms gives the sold-out text.
        if (timeLeftDay + timeLeftHour + timeLeftMinute == 0) {
            timeStr = appContext
                    .getString(R.string.dmj_product_list_timer_sell_out);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(appContext.getString(R.string.dmj_product_list_timer_left));
            // Zero parts are skipped: 3,660,000 ms gives the left prefix, then 1 with the hour
            // unit and 1 with the minute unit.
            if (timeLeftDay != 0) {
                sb.append(timeLeftDay).append(appContext.getString(R.string.dmj_product_list_timer_day));
            }
            if (timeLeftHour != 0) {
                sb.append(timeLeftHour).append(appContext.getString(R.string.dmj_product_list_timer_hour));
            }
            if (timeLeftMinute != 0) {
                sb.append(timeLeftMinute).append(appContext.getString(R.string.dmj_product_list_timer_minute));
            }
            timeStr = sb.toString();
        }
        return timeStr;
    }

    /**
     * @param timeLeftMilliSeconds
     * @return
     */
    public static String getDDHHMMSS(long timeLeftMilliSeconds) {
        long timeLeftDay = TimeFilter.getDay(timeLeftMilliSeconds);
        long timeLeftHour = TimeFilter.getHour(timeLeftMilliSeconds);
        long timeLeftMinute = TimeFilter.getMinute(timeLeftMilliSeconds);
        long timeLeftSecond = TimeFilter.getSecond(timeLeftMilliSeconds);

        String timeStr;

        Context appContext = DmApplication.getAppContext();


        // Unlike getDDHHMM, the sold-out test also uses seconds.
        if (timeLeftDay + timeLeftHour + timeLeftMinute + timeLeftSecond == 0) {
            timeStr = appContext.getString(
                    R.string.dmj_product_list_timer_sell_out);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(appContext.getString(R.string.dmj_product_list_timer_left));
            if (timeLeftDay != 0) {
                sb.append(timeLeftDay).append(appContext.getString(R.string.dmj_product_list_timer_day));
            }
            if (timeLeftHour != 0) {
                sb.append(timeLeftHour).append(appContext.getString(R.string.dmj_product_list_timer_hour));
            }
            if (timeLeftMinute != 0) {
                sb.append(timeLeftMinute).append(appContext.getString(R.string.dmj_product_list_timer_minute));
            }
            // Seconds are appended unconditionally, so 3,600,000 ms ends with 0 and the second
            // unit.
            sb.append(timeLeftSecond).append(appContext.getString(R.string.dmj_product_list_timer_second));
            timeStr = sb.toString();
        }
        return timeStr;
    }

    /**
     * 计算距结束时间的剩余毫秒数（按服务器时间校正）
     *
     * @param endMilliSeconds 结束日期毫秒数
     * @return 返回剩余毫秒数
     */
    public static long getMilliTimeLeft(long endMilliSeconds) {
        long systemTime = System.currentTimeMillis();
        // Shifts local time by the gap from ServerTimeControl before subtracting; the result turns
        // negative once the end time has passed.
        long timeGap = ServerTimeControl.getInstance().getTimeGapWithServerTime();
        systemTime = systemTime + timeGap;
        return endMilliSeconds - systemTime;
    }

    /**
     * 将剩余时间毫秒数转化为中文显示
     *
     * @param remainingTime 剩余时间毫秒数
     * @return 返回中文描述
     */
    public static String getRemainingTimeInCn(long remainingTime) {
        String day , hour, minute, second;
        String timeStr = "";

        // Non-positive input returns the empty string, with no prefix.
        if (remainingTime > 0) {
            day = (int) (remainingTime / (86400000)) + "天";
            hour = (int) (remainingTime % 86400000 / (3600000)) + "时";
            minute = (int) (remainingTime % 3600000 / (60000)) + "分";
            second = (int) (remainingTime % 60000 / 1000)  + "秒";
            timeStr += "剩";
            // A part that is 0 prints as a string starting with 0 and is dropped; a positive int
            // has no leading zero, so it is kept. E.g. 90,061,000 ms yields the prefix then 1 of
            // each unit.
            if (!day.startsWith("0")) {
                timeStr = timeStr + day;
            }
            if (!hour.startsWith("0")) {
                timeStr = timeStr + hour;
            }
            if (!minute.startsWith("0")) {
                timeStr = timeStr + minute;
            }
            if (!second.startsWith("0")) {
                timeStr = timeStr + second;
            }
        }
        return timeStr;

    }
}
