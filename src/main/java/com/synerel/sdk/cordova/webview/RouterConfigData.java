package com.synerel.sdk.cordova.webview;

import android.content.Context;

import java.net.URI;

/**
 * Entries of the app's link route tables (CordovaWebConfig.setRouterClass).
 */
public class RouterConfigData {

	/**
	 * One route: detach tells whether a link belongs to it; call handles it in place (true) or
	 * leaves it to the caller, which then opens the route's class.
	 */
	public static abstract class ClassInfo {

		private final Class<?> cls;

		public ClassInfo(Class<?> cls) {
			this.cls = cls;
		}

		public Class<?> getCls() {
			return cls;
		}

		public abstract boolean detach(URI routerUri);

		public boolean call(URI routerUri, String url, Context context) {
			return false;
		}
	}
}
