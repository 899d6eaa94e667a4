/*
 * Small helpers that fill a RadioGroup with non-clickable page-indicator buttons and test whether
 * text contains an http or https link. They also read the app's version name or an application
 * meta-data string from the package manager, returning null when the package lookup fails.
 */
package com.jalsalia.vsdmj.product.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalsalia.vsdmj.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilTool {

    /**
     * Needs the scheme followed by at least one word, dot, hyphen, slash or colon character.
     */
    private static final Pattern PATTERN = Pattern.compile("(http://|https://){1}[\\w\\.\\-/:]+");

    public static void setIndicatorIcon(RadioGroup advert_radio, int count, Context context) {
        setIndicatorIcon(advert_radio, count, context, R.drawable.btn_radio_item);
    }

    public static void setIndicatorIcon(RadioGroup advert_radio, int count, Context context, int ButtonDrawableRes) {
        // A count of zero leaves the group and its existing buttons untouched.
        if (count != 0) {
            advert_radio.removeAllViewsInLayout();
            float density = context.getResources().getDisplayMetrics().density;
            // Converts 12 dp to pixels rounded to nearest; density 2.0 gives 24 px per side.
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams((int) (12 * density + 0.5F), (int) (12 * density + 0.5F));
            if (count == 1 && advert_radio != null) {
                // A lone indicator is hidden but still keeps its layout space.
                advert_radio.setVisibility(View.INVISIBLE);
            } else {
                advert_radio.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < count; i++) {
                RadioButton rb = new RadioButton(context);
                rb.setGravity(Gravity.CENTER);
                rb.setLayoutParams(mLayoutParams);
                rb.setButtonDrawable(ButtonDrawableRes);
                // Ids run 0 to count-1, so check(0) below selects the first button.
                rb.setId(i);
                // Clicks are disabled, so the selection changes only through code.
                rb.setClickable(false);
                advert_radio.addView(rb);
            }
            advert_radio.check(0);
        }
    }

    /**
     * 判断是否是一个URL
     *
     * @param url
     * @return
     */
    public static boolean isURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Matcher matcher = PATTERN.matcher(url);
        // find matches anywhere, so text with a link inside it, not only a bare URL, returns true.
        return matcher.find();
    }

    /**
     * 获取VersionName
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        PackageManager manager;
        PackageInfo info;
        try {
            manager = context.getPackageManager();
            info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取Application中指定的meta-data值
     * @return
     */
    public static String getAppLicationMetaData(Context context,String tag) {
        String msg = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Returns null when the key is absent or not a string value.
            msg = appInfo.metaData.getString(tag);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return msg;
    }
}
