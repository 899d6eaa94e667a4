/*
 * With the flag off both methods do nothing; a null msg is logged as the text "null" through
 * String.valueOf.
 */
package com.jalsalia.vsdmj.utils;

import android.util.Log;

import com.jalsalia.vsdmj.BuildConfig;

/**
 * Debug log, written only in builds with BuildConfig.LOG_DEBUG.
 */
public class Logger {

    public static void d(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
