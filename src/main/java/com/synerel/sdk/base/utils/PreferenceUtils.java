package com.synerel.sdk.base.utils;

import android.content.Context;

import com.synerel.sdk.base.BaseApplication;

public class PreferenceUtils {

	private PreferenceUtils() {
	}

	/**
	 * Reads a String from the private SharedPreferences file prefsName. Returns def when the key
	 * is absent, holds another type, or no context is available (a null context falls back to
	 * the application context).
	 */
	public static String getValue(Context context, String prefsName, String key, String def) {
		if (context == null) {
			context = BaseApplication.getAppContext();
		}
		if (context == null || prefsName == null || key == null) {
			return def;
		}
		try {
			return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, def);
		} catch (ClassCastException e) {
			return def;
		}
	}
}
