package com.synerel.sdk.smartroute.internal;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.synerel.sdk.base.utils.Utils;

/**
 * Device and network facts AppEnv and NetworkMonitor pass to the native resolver.
 */
public class AppEnvUtil {

	public static final int NETWORK_CLASS_NONE = 0;
	public static final int NETWORK_CLASS_WIFI = 1;
	public static final int NETWORK_CLASS_2G = 2;
	public static final int NETWORK_CLASS_3G = 3;
	public static final int NETWORK_CLASS_4G = 4;

	/** The newest last-known location of any provider the app may read, or null. */
	public static Location getLastKnownLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return null;
		}
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			try {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			} catch (SecurityException e) {
				// no location permission for this provider
			}
		}
		return best;
	}

	/** Maker and model, e.g. "Samsung SM-G900F"; the model alone when it already names the maker. */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
		String model = Build.MODEL == null ? "" : Build.MODEL;
		if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
			return model;
		}
		return manufacturer + " " + model;
	}

	/** One of the NETWORK_CLASS_* values for the active connection. */
	public static int getNetworkClass(Context context) {
		String type = Utils.getNetWorkType(context);
		if ("WIFI".equals(type)) {
			return NETWORK_CLASS_WIFI;
		} else if ("2G".equals(type)) {
			return NETWORK_CLASS_2G;
		} else if ("3G".equals(type)) {
			return NETWORK_CLASS_3G;
		} else if ("4G".equals(type)) {
			return NETWORK_CLASS_4G;
		}
		return NETWORK_CLASS_NONE;
	}

	/** The SIM operator code (MCC+MNC, e.g. "46000"), or "" without a SIM. */
	public static String getServiceProvider(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = manager == null ? null : manager.getSimOperator();
		return operator == null ? "" : operator;
	}
}
