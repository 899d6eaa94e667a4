package com.synerel.sdk.session.otherplatform.weixin;

/**
 * WeChat settings; the app sets its app id at start.
 */
public class Constants {
	public static String APP_ID = "YOUR_WX_APP_ID";
}
