package com.synerel.sdk.cordova;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.cordova.webview.RouterWebChromeClient;
import com.synerel.sdk.cordova.webview.jsmodel.JsAppInfo;

/**
 * Global settings of the in-app web pages: the app info given to the pages, the link scheme and
 * route tables, the API root of the pages' service calls and the shared JS event handler.
 */
public class CordovaWebConfig {

	/** Answer to the pages' app:info; the app fills it in at start (WebViewConfig). */
	public static JsAppInfo jsAppInfo = new JsAppInfo();

	/** Version of the H5 pages bundled with the app. */
	public static String h5Version;

	/** Scheme of the links the app routes itself, e.g. "vsdmj". */
	public static String scheme;

	/** API root of the pages' api:service calls. */
	public static String DOMAIN = BaseConfig.DOMAIN;

	/** Handler of JS events common to every web page, asked before the page's own handler. */
	public static RouterWebChromeClient.RouterCallBack mCommonRouterCallBack;

	private static RouterConfigData.ClassInfo[] routerClass;
	private static RouterConfigData.ClassInfo[] extraRouterClass;

	public static void setRouterClass(RouterConfigData.ClassInfo[] classes) {
		routerClass = classes;
	}

	public static RouterConfigData.ClassInfo[] getRouterClass() {
		return routerClass;
	}

	public static void setExtraRouterClass(RouterConfigData.ClassInfo[] classes) {
		extraRouterClass = classes;
	}

	public static RouterConfigData.ClassInfo[] getExtraRouterClass() {
		return extraRouterClass;
	}
}
