package com.synerel.sdk.statistics.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.statistics.uuid.DeviceUuidFactory;

/**
 * Context-free helpers of the statistics SDK; they use the application context.
 */
public class Utils {

	/** The device id the statistics use (DeviceUuidFactory's UUID as text). */
	public static String getMid() {
		return DeviceUuidFactory.getDeviceUuid(BaseApplication.getAppContext()).toString();
	}

	public static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
