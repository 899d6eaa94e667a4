package com.synerel.sdk.cordova.utils;

import android.content.Context;

import com.synerel.sdk.base.BaseApplication;

/**
 * Stored facts about the downloaded H5 package.
 */
public class PerfersUtils {

	public static final String PREFS_NAME = "cordova_h5";
	public static final String KEY_HTML5_VERSION = "html5_version";

	/** Version of the downloaded H5 package; "0" when none was downloaded. */
	public static String getHtml5Version() {
		return BaseApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString(KEY_HTML5_VERSION, "0");
	}
}
