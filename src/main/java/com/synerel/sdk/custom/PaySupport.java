package com.synerel.sdk.custom;

import android.content.Context;

/**
 * Static facade the pay module calls; it goes to the app's SDKSupport.
 */
public class PaySupport {

	public static void goHome(Context context) {
		SDKSupport.getSDKSupport().goHome(context);
	}

	public static void showProgress(Context context) {
		SDKSupport.getSDKSupport().showProgress(context);
	}

	public static void hideProgress(Context context) {
		SDKSupport.getSDKSupport().hideProgress(context);
	}
}
