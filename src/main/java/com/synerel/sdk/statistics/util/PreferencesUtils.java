package com.synerel.sdk.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The statistics SDK's own small settings store (one private SharedPreferences file).
 */
public class PreferencesUtils {

	private static final String PREFS_NAME = "cp_config_info";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void addConfigInfo(Context context, String key, String value) {
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static void addConfigInfo(Context context, String key, long value) {
		getPrefs(context).edit().putLong(key, value).commit();
	}

	/**
	 * The value stored under key as text (a stored number too), or null when there is none.
	 */
	public static String getStringByKey(Context context, String key) {
		Object value = getPrefs(context).getAll().get(key);
		return value == null ? null : String.valueOf(value);
	}
}
