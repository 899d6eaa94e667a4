package com.jalsalia.purchase.shareagent;

/**
 * The share SDK's keys, set by the app before the first share. An empty platform key leaves that
 * platform unavailable.
 */
public class ShareConfig {
    public static String WX_APP_ID = "";
    public static String QQ_APP_ID = "";
    public static String SINA_WEIBO_APP_KEY = "";
    public static String SINA_WEIBO_REDIRECT_URL = "";
    public static String SINA_WEIBO_SCOP = "";
    /** Sent as apiKey with the scene list and the share result. */
    public static String API_KEY;
    /** Names the app to the share server; sent with the scene list. */
    public static String SHARE_APP_KEY;
}
