package com.synerel.sdk.cordova.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The web view of the in-app pages (X5), with JavaScript, DOM storage and file access on: the
 * pages talk to the app through prompt() and may be local files.
 */
public class CordovaWebView extends WebView {

	public CordovaWebView(Context context) {
		super(context);
		initSettings();
	}

	public CordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettings();
	}

	public CordovaWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettings();
	}

	private void initSettings() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
	}

	/** The page's web:config message: its title and an optional right title-bar button. */
	public static class WebConfig {
		public String title;
		public RightItem rightItem;

		public static class RightItem {
			/** Image url of the button. */
			public String icon;
			/** Event sent back to the page when the button is tapped. */
			public String notify_event;
		}
	}
}
