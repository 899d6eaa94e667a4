package com.synerel.sdk.base.utils;

/**
 * The SDK's settings. The API root comes from the system property "vsdmj.api.root" and defaults
 * to the API server on this machine.
 */
public class BaseConfig {

	public static final String DOMAIN = System.getProperty("vsdmj.api.root", "http://127.0.0.1:18765");

	public static String SESSION_DOMAIN = DOMAIN;

	public static String SESSION_FDS_DOMAIN = DOMAIN;

	public static String SOURCE = "app";

	public static String MARSCID;

	public static String APP_NAME;

	public static String APP_VERSION;
}
