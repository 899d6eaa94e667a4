package com.jalsalia.vsdmj.common.version.updatehtml;

import android.content.Context;

import com.synerel.sdk.base.BaseApplication;

/**
 * The version of the downloaded H5 package ("0" when none was downloaded). It shares its
 * preference with the web SDK's com.synerel.sdk.cordova.utils.PerfersUtils.
 */
public class PerfersUtils {

    public static String getHtml5Version() {
        return com.synerel.sdk.cordova.utils.PerfersUtils.getHtml5Version();
    }

    public static void setHtml5Version(String version) {
        BaseApplication.getAppContext()
                .getSharedPreferences(com.synerel.sdk.cordova.utils.PerfersUtils.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(com.synerel.sdk.cordova.utils.PerfersUtils.KEY_HTML5_VERSION, version).apply();
    }
}
