package com.synerel.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.sdk.base.BaseApplication;

import java.util.UUID;

/**
 * A stable device id: a random UUID created on first use and kept in SharedPreferences.
 */
public class DeviceUuidFactory {

	private static final String PREFS_FILE = "sdk_device_id";

	private static final String PREFS_KEY_MID = "device_mid";

	private static volatile String sMid;

	private DeviceUuidFactory() {
	}

	/**
	 * Returns the same id for every call on this installation. A null context falls back to the
	 * application context; with neither, an id is kept for this process only.
	 */
	public static String getMid(Context context) {
		if (sMid != null) {
			return sMid;
		}
		synchronized (DeviceUuidFactory.class) {
			if (sMid != null) {
				return sMid;
			}
			if (context == null) {
				context = BaseApplication.getAppContext();
			}
			if (context == null) {
				sMid = UUID.randomUUID().toString();
				return sMid;
			}
			SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
			String mid = prefs.getString(PREFS_KEY_MID, null);
			if (mid == null || mid.length() == 0) {
				mid = UUID.randomUUID().toString();
				prefs.edit().putString(PREFS_KEY_MID, mid).commit();
			}
			sMid = mid;
			return mid;
		}
	}
}
