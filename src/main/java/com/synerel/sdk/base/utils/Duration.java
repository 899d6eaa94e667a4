/*
 * Measures elapsed time between paired calls, keyed by a non-empty tag. start records
 * System.nanoTime() in a shared concurrent map, getDuration takes it out again and returns whole
 * milliseconds, and printDuration logs that value, so each start is used up by a single read.
 */
package com.synerel.sdk.base.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 计时器
 */
public final class Duration {

    static String TAG = Duration.class.getSimpleName();

    private static ConcurrentHashMap<String, Long> sDurations = new ConcurrentHashMap<String, Long>();

    public static void start(String tag) {
        try {
            if (!TextUtils.isEmpty(tag)) {
                sDurations.put(tag, System.nanoTime());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取当前耗费时间的发方法
     * @param tag 开启计时器时传入的key
     * @return 耗时单位毫秒
     */
    public static long getDuration(String tag) {
        try
        {
            long duration = 0;
            if (!TextUtils.isEmpty(tag)) {
                long end = System.nanoTime();
                // If no start was recorded for this tag, unboxing the null from the map throws,
                // and the catch turns that into a result of 0.
                long start = sDurations.get(tag);
                sDurations.remove(tag);
                duration = end - start;
                // Integer division truncates toward zero: 2,500,000 ns becomes 2 ms.
                duration /= 1000000L;
            }
            return duration;
        }catch(Exception e)
        {
        }
        return 0;
    }

    public static void printDuration(String tag) {
        try {
            if (!TextUtils.isEmpty(tag)) {
                Log.d(TAG, tag + " duration :" + getDuration(tag));
            }
        } catch (Exception e) {
        }
    }
}
