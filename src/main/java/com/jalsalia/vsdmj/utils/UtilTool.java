package com.jalsalia.vsdmj.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.jalsalia.vsdmj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class UtilTool {

    /**
     * Asks the launcher for a home-screen shortcut to the app that starts activity (the splash
     * screen, its caller).
     */
    public static void createShortcut(Activity activity) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setClass(activity, activity.getClass());

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, R.mipmap.ic_launcher));
        activity.sendBroadcast(shortcut);
    }

    /**
     * @return whether this app's process is in the foreground (one of its screens is visible)
     */
    public static boolean isRunInFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * @return the class name of the activity on top of the current task, or null if unknown
     */
    public static String getTopClassName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return tasks.get(0).topActivity.getClassName();
        }
        return null;
    }

    /**
     * Lets go of the drawables under view (backgrounds and images) so a recycled row does not
     * keep its old bitmaps alive.
     */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        if (background != null) {
            background.setCallback(null);
        }
        if (view instanceof ImageView) {
            Drawable image = ((ImageView) view).getDrawable();
            if (image != null) {
                image.setCallback(null);
            }
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
        }
    }

    /**
     * @return the path of a file holding the app icon, the image shared when no other exists
     */
    public static String getDefaultImgPath(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "share_default.png");
        if (!file.exists() || file.length() == 0) {
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                icon.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return file.getPath();
    }

    /**
     * @return a shareable copy of the image at url if it is in the image cache, else the default
     * image's path
     */
    public static String getShareImg(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The extension of the file name, e.g. ".jpg" for ".../a.jpg?w=200".
            String name = url.replaceAll("[?#].*$", "");
            name = name.substring(name.lastIndexOf('/') + 1);
            int dot = name.lastIndexOf('.');
            String ext = dot >= 0 ? name.substring(dot) : "";
            File file = new AQuery(context).makeSharedFile(url, "share_tmp" + ext);
            if (file != null && file.exists()) {
                return file.getPath();
            }
        }
        return getDefaultImgPath(context);
    }
}
