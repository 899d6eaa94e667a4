package com.jalsalia.vsdmj.common;

import android.content.Context;

import com.jalsalia.vsdmj.BuildConfig;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;

/**
 * The app's settings.
 */
public class AppConfig {

    /** The chosen warehouse; loaded at start by AppDataManager, empty until one is picked. */
    public static String WAREHOUSE_KEY = "";

    public static final String CLIENT = "android";

    public static final String CHANNEL = BuildConfig.FLAVOR;

    /** The channel's id, sent as cpsId and channel. */
    public static final String STANDBY_ID = BuildConfig.FLAVOR;

    public static final String APP_VERSION = BuildConfig.VERSION_NAME;

    /** The folder of the bundled H5 pages. */
    public static String HTML_PATH = "/android_asset/www";

    /** The version of the H5 pages bundled in the assets. */
    public static String ASSETS_VERSION = "1.0.0";

    /** The version of the H5 pages in use. */
    public static String H5_VERISON = ASSETS_VERSION;

    /** Where a downloaded update is kept; set by AppDataManager. */
    public static String downappPath;

    /** The same key as RECEIVE_NEW_MESSAGE, which decides whether to notify. */
    private static final String RECEIVE_NEW_MESSAGE = "receive_new_message";

    public static boolean isReceiveNotification(Context context) {
        return (Boolean) SharedPreferenceUtil.get(context, RECEIVE_NEW_MESSAGE, true);
    }

    public static void setReceiveNotification(Context context, boolean receive) {
        SharedPreferenceUtil.put(context, RECEIVE_NEW_MESSAGE, receive);
    }
}
