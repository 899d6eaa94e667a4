/*
 * Builds the intent that opens DmCommonWebActivity with url, title and image extras; the
 * three-argument form passes a null image.
 */
package com.jalsalia.vsdmj.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalsalia.vsdmj.cordova.ui.DmCommonWebActivity;

/**
 * Opens the app's web page screen (DmCommonWebActivity).
 */
public class DmCordova {

    public static void startCommonWebActivity(Context context, String url, String title) {
        startCommonWebActivity(context, url, title, null);
    }

    /**
     * @param image the share image of the page
     */
    public static void startCommonWebActivity(Context context, String url, String title, String image) {
        Intent intent = new Intent(context, DmCommonWebActivity.class);
        // A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is needed.
        // setFlags replaces any flags already on the intent.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("image", image);
        context.startActivity(intent);
    }
}
