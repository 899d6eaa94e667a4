/*
 * Clears the preferences file holding the WeChat token.
 */
package com.synerel.sdk.session.otherplatform.weixin;

import android.content.Context;

import com.synerel.sdk.base.BaseApplication;

/**
 * Storage of the WeChat access token.
 */
public class WXAccessTokenKeeper {

	private static final String PREFS_NAME = "session_weixin_access_token";

	private WXAccessTokenKeeper() {
	}

	public static void clear() {
		Context context = BaseApplication.getAppContext();
		// Without an application context there is nothing to clear, so the call does nothing
		// instead of failing.
		if (context != null) {
			context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
		}
	}
}
