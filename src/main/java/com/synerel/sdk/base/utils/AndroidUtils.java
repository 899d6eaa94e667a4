package com.synerel.sdk.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.synerel.sdk.base.BaseApplication;

/**
 * Device and package information read through the application context.
 */
public class AndroidUtils {

	private AndroidUtils() {
	}

	/**
	 * Screen width in pixels, 0 when the application context is not set.
	 */
	public static int getDisplayWidth() {
		Context context = BaseApplication.getAppContext();
		return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Screen height in pixels, 0 when the application context is not set.
	 */
	public static int getDisplayHeight() {
		Context context = BaseApplication.getAppContext();
		return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The value of the application's meta-data entry, or null if absent or unreadable.
	 */
	public static Object getMetaData(String key) {
		Context context = BaseApplication.getAppContext();
		if (context == null || key == null) {
			return null;
		}
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = info == null ? null : info.metaData;
			return metaData == null ? null : metaData.get(key);
		} catch (Exception e) {
			return null;
		}
	}
}
