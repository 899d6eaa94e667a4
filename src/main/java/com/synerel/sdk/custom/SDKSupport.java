package com.synerel.sdk.custom;

import android.content.Context;

/**
 * Static facade over the app's DefaultSDKSupport. A default is installed at class load, so calls
 * work before the app sets its own.
 */
public class SDKSupport {

	private static DefaultSDKSupport sSDKSupport;

	static {
		setSDKSupport(new DefaultSDKSupport());
	}

	/** A null argument is ignored and the current support is kept. */
	public static void setSDKSupport(DefaultSDKSupport sdkSupport) {
		if (sdkSupport != null) {
			synchronized (SDKSupport.class) {
				sSDKSupport = sdkSupport;
			}
		}
	}

	public static DefaultSDKSupport getSDKSupport() {
		return sSDKSupport;
	}

	public static void showProgress(Context context) {
		sSDKSupport.showProgress(context);
	}

	public static void hideProgress(Context context) {
		sSDKSupport.hideProgress(context);
	}

	public static String getSource() {
		return sSDKSupport.getSource();
	}

	public static String getWarehouse() {
		return sSDKSupport.getWarehouse();
	}
}
