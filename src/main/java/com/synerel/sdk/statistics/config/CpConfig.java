package com.synerel.sdk.statistics.config;

/**
 * Statistics settings: the common values kept with every record (written by the app at start and on
 * login/logout), the prefixes of page and event names, and the front/back event names.
 */
public class CpConfig {

	public static String app_source;
	public static String campain_id;
	public static String user_group;
	public static String user_class;
	public static String app_name;
	public static String app_short;
	public static String warehouse;
	public static String device_token;
	public static String vipruid;

	public static String event_prefix = "active_";
	public static String page_prefix = "page_";

	/** Event names fired when the app comes back from the background and when it goes there. */
	public static String active_backstage_wake;
	public static String active_switching_back;

	public static void setAppShort(String appShort) {
		app_short = appShort;
	}
}
