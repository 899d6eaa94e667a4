package com.synerel.sdk.base.utils;

import android.util.Log;

/**
 * Logging through android.util.Log under the tag "VSLog"; null messages are logged as "null".
 */
public class VSLog {

	private static final String TAG = "VSLog";

	private VSLog() {
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
