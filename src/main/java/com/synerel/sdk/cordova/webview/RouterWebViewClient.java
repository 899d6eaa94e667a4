package com.synerel.sdk.cordova.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.cordova.CordovaWebConfig;

import java.net.URI;

/**
 * Loads web links in place and hands the app's own scheme links to the route tables.
 */
public class RouterWebViewClient extends WebViewClient {

	private Context mContext;

	public RouterWebViewClient(Context context) {
		mContext = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (CordovaWebConfig.scheme != null && url != null && url.startsWith(CordovaWebConfig.scheme + ":")) {
			Cordova.handleSchemeUrl(mContext, url);
			return true;
		}
		return false;
	}

	/**
	 * Finds the route of a link: null when the route handled it; an Intent of the route's class,
	 * with the router extras, when the caller must open it; an ACTION_VIEW Intent of the link
	 * when no route knows it.
	 */
	public static Intent detachUrl(String url, Context context) {
		URI uri;
		try {
			uri = new URI(url);
		} catch (Exception e) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		RouterConfigData.ClassInfo info = find(CordovaWebConfig.getRouterClass(), uri);
		if (info == null) {
			info = find(CordovaWebConfig.getExtraRouterClass(), uri);
		}
		if (info == null) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		}
		if (info.call(uri, url, context)) {
			return null;
		}
		Intent intent = new Intent(context, info.getCls());
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra(Cordova.ROUTERDATA_TYPE, uri.getAuthority());
		intent.putExtra(Cordova.ROUTERDATA_URL, url);
		intent.putExtra(Cordova.ROUTERDATA_DATA, uri.getRawQuery());
		return intent;
	}

	private static RouterConfigData.ClassInfo find(RouterConfigData.ClassInfo[] routes, URI uri) {
		if (routes != null) {
			for (RouterConfigData.ClassInfo info : routes) {
				if (info.detach(uri)) {
					return info;
				}
			}
		}
		return null;
	}
}
