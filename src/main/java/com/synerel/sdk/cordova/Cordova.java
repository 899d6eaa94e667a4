/*
 * Provides static entry points that open web pages in CommonWebActivity, passing the URL and title
 * as intent extras. It can also build a local file URL from an HTML page name, or turn a scheme
 * URL into an intent through RouterWebViewClient and start it.
 */
package com.synerel.sdk.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.ui.CommonWebFragment;
import com.synerel.sdk.cordova.utils.H5FileDirManager;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;

public class Cordova {

    public static final String ROUTERDATA_TYPE = "router_type";
    public static final String ROUTERDATA_URL = "router_url";
    public static final String ROUTERDATA_DATA = "router_vipData";

    public static void startCommonWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonWebActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK, or startActivity fails.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(CommonWebFragment.PARM_URL, url);
        intent.putExtra(CommonWebFragment.PARM_TITLE, title);
        context.startActivity(intent);
    }

    public static void startNativeH5WebActivity(Context context, String name, String title) {
        String url;
        url = "file://" + H5FileDirManager.getHtmlPath() + "/" + name + ".html";
        Cordova.startCommonWebActivity(context, url, title);
    }

    /**
     * Returns true when detachUrl gives no intent, or when it gives an intent without an action
     * and that intent is started. Returns false, and starts nothing, when the intent carries an
     * action.
     */
    public static boolean handleSchemeUrl(Context context, String url) {
        Intent intent = RouterWebViewClient.detachUrl(url, context);
        if (intent != null) {
            if(intent != null && intent.getAction() == null) {
                context.startActivity(intent);
                return true;
            }
            return false;
        }
        return true;
    }

}
