package com.synerel.sdk.custom;

import android.content.Context;

/**
 * Static facade over one replaceable DefaultSessionSupport.
 */
public class SessionSupport {

	private static DefaultSessionSupport sSessionSupport = new DefaultSessionSupport();

	/**
	 * A null argument is ignored.
	 */
	public static void setSessionSupport(DefaultSessionSupport sessionSupport) {
		if (sessionSupport != null) {
			synchronized (SessionSupport.class) {
				sSessionSupport = sessionSupport;
			}
		}
	}

	public static void showProgress(Context context) {
		sSessionSupport.showProgress(context);
	}

	public static void hideProgress(Context context) {
		sSessionSupport.hideProgress(context);
	}

	/**
	 * The login source sent with third-party logins.
	 */
	public static String getSource() {
		return sSessionSupport.getSource();
	}
}
