package com.synerel.sdk.pay;

/**
 * Settings of the pay module, set by the app: its name and version and the client kind are sent
 * with each pay request; WX_APP_DI is the WeChat app id and PAY_SHARE_KEY the pay share key.
 */
public class PayConfig {
	public static String APP_VERSION;
	public static String APP_NAME;
	public static String CLIENT_TYPE;
	public static String SYSTEM_TYPE;
	public static String OPERATE;
	public static String PAY_SHARE_KEY;
	public static String WX_APP_DI;
}
