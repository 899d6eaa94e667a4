/*
 * Process-wide flags filled once from an Activity: the status bar height, taken from the top of
 * the visible window frame, whether the user is new, and whether this app version is running for
 * the first time.
 */
package com.jalsalia.vsdmj.common;

import android.app.Activity;
import android.graphics.Rect;

import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;

public class GlobalVar {
    public static int statusBarHeight = 0;
    public static boolean IS_NEWUSER = true;

    // 首次更新
    public static boolean IS_FIRST = true;

    public static synchronized void init(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        statusBarHeight = rect.top;
        IS_NEWUSER = (Boolean) SharedPreferenceUtil.get(activity, "sp_is_newuser", true);

        // 本地 软件版本
        String lastVersion = (String) SharedPreferenceUtil.get(activity, "sp_app_version", "0");
        String curVersion = AppConfig.APP_VERSION;
        // Any mismatch, including the stored default on a fresh install, marks a first run and
        // saves the current version, so the next init sees false.
        if (!lastVersion.equals(curVersion)) {
            IS_FIRST = true;
            SharedPreferenceUtil.put(activity, "sp_app_version", curVersion);
        } else {
            IS_FIRST = false;
        }
    }
}
