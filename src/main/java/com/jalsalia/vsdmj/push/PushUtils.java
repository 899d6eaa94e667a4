/*
 * Static helpers for the push flow. It looks up the current process name, checks whether the app's
 * home task is running, maps push type codes to destination screens, provides a device id cached
 * in memory and persisted in preferences, reads the push setting, and decodes URLs.
 * NotificationActionActivity calls isRunning and onPageJump when a notification is tapped, and
 * PushCallbackImp uses getMid and getPushSetting. The mid field is shared by every caller in the
 * process.
 */
package com.jalsalia.vsdmj.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.order.Order;
import com.synerel.sdk.statistics.util.PreferencesUtils;
import com.synerel.sdk.statistics.uuid.DeviceUuidFactory;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.cordova.DmCordova;
import com.jalsalia.vsdmj.product.ProductCreator;
import com.jalsalia.vsdmj.product.ProductDetails;
import com.jalsalia.vsdmj.ui.activity.CMSDetailActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.utils.StringHelper;
import com.jalsalia.vsdmj.webview.WebViewConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class PushUtils {

    /**
     * Type codes matched in onPageJump. 1031 and 1032 both open a product list filtered by brand
     * id, 1033 opens the limited product list, and 1091 opens a CMS detail page.
     */
    public static final int PUSH_Z_BRAND = 1031;
    public static final int PUSH_Z_BRAND_V = 1032;
    public static final int PUSH_Z_BRAND_L = 1033;
    // 1091 专题详情（ID）
    public static final int PUSH_Z_CMS = 1091;
    /**
     * Filled by the first getMid call; after that, preferences are not read again in this process.
     */
    private static String mid;
    private static final String VIP_MID_KEY = "VIPS_MID_NEW";


    /**
     * 获取当前进程名称
     *
     * @param context
     * @return
     */
    public static String getCurProcessName(Context context) {
        try {
            // Matches this process's pid against the running processes. It returns an empty string
            // when there is no manager, when nothing matches, or when any exception occurs.
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context
                    .getSystemService(android.content.Context.ACTIVITY_SERVICE);
            if (mActivityManager != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                        .getRunningAppProcesses()) {
                    if (appProcess.pid == pid) {
                        return appProcess.processName;
                    }
                }

                return "";
            }

            return "";
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Scans up to 40 running tasks. The result is true only if some task has its top activity in
     * the package com.jalsalia.vsdmj and HomeActivity as its base activity; the check compares
     * those fixed names.
     */
    public static boolean isRunning(Context con, String activityName) {
        boolean isActivityRunning = false;//false表示HomeActivity没有在运行

        ActivityManager aManager = (ActivityManager) con.getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = aManager.getRunningTasks(40);
        Iterator<ActivityManager.RunningTaskInfo> iterator = info.iterator();

        while (iterator.hasNext()) {
            ActivityManager.RunningTaskInfo task = iterator.next();

            if ("com.jalsalia.vsdmj".equals(task.topActivity.getPackageName())
                    && task.baseActivity.getClassName().equals("com.jalsalia.vsdmj.ui.activity.HomeActivity")) {
                isActivityRunning = true;
                break;
            }
        }
        return isActivityRunning;
    }

    /**
     * 点击推送消息时的页面跳转
     * @param specialData
     * @param type
     * @param value
     * @param mActivity
     */
    public static void onPageJump(HttpPushMessage.SpecialData specialData, int type,String value,Activity mActivity){
        // Types not listed here, such as -1 or 15, fall through and open nothing.
        switch (type) {
            case 9:
            case 104:
                Cart.enterCart(mActivity);
                break;
            // other page（app）
            case 14:
                // Types 13 and 14 both open the decoded URL from the special data, and nothing
                // happens when the special data is null.
                if(specialData!=null){
                    Cordova.startCommonWebActivity(mActivity, decodeUrl(specialData.getAdded().getUrl()), "");
                }
                break;
            case 13:
                //other page
                if(specialData!=null){
                    Cordova.startCommonWebActivity(mActivity, decodeUrl(specialData.getAdded().getUrl()), "");
                }
                break;
            // 专题商品列表（type：1031，value：ID）
            case PUSH_Z_BRAND:
                // The value serves both as the list id and inside the JSON filter. For example,
                // "57" yields {"pt_brand_id":"57"}; a null value becomes the text "null".
                ProductCreator.getProductFlow().enterProductList(mActivity,value+"", "", "{\"pt_brand_id\":\""+value+"\"}", null);

                break;
            // 活动列表（type：1032,value：ID）
            case PUSH_Z_BRAND_V:
                ProductCreator.getProductFlow().enterProductList(mActivity,value+"", "", "{\"pt_brand_id\":\""+value+"\"}", null);
                break;
            // 限时商品列表（type：1033，value：ID）
            case PUSH_Z_BRAND_L:
                ProductCreator.getProductFlow().enterProductListLimit(mActivity,value);
                break;
            // 产品专题（1091）
            case PUSH_Z_CMS:
                // The numeric check guards parseInt, so a value like "12a" opens nothing.
                if(StringHelper.isNumeric(value)){
                    CMSDetailActivity.startMe(mActivity,Integer.parseInt(value));
                }
                break;

            // 商品详情（type：100，value：商品id）
            case 100:
                // Errors from opening product details are printed and swallowed, so a bad id does
                // not end the jump with an exception.
                try {
                    ProductDetails.enterProductDetails(mActivity,value);
                } catch(Exception e){
                    e.printStackTrace();
                }
                break;

            // 商城首页（type：101，无value）
            case 101:
                Intent intent = new Intent(mActivity,HomeActivity.class);
                // With both flags, an existing HomeActivity is reused rather than recreated, and
                // KEY_TYPE selects the mall page.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(WebViewConfig.KEY_TYPE, WebViewConfig.ROUTER_MALL);
                mActivity.startActivity(intent);
                break;
            // 订单列表（type：108）
            case 108:
                Order.showOrderAll(mActivity);
                break;
            // 自定义h5页面（type：109）
            case 109:
                // Type 109 carries a URL-encoded link in the value itself, and it opens through
                // DmCordova rather than Cordova.
                DmCordova.startCommonWebActivity(mActivity, decodeUrl(value), "");
                break;
        }
    }

    public static String getMid(Context context) {
        // Lookup order is memory, then the preference key, then the device UUID, then a random
        // UUID. An id is written to preferences only when it was generated here, so later launches
        // reuse the same id.
        if (Utils.isNull(mid)) {
            mid = PreferencesUtils.getStringByKey(context, VIP_MID_KEY);
            if (Utils.isNull(mid)) {
                mid = DeviceUuidFactory.getDeviceUuid(context).toString();
                if (Utils.isNull(mid)) {
                    mid = UUID.randomUUID().toString();
                }
                PreferencesUtils.addConfigInfo(context, VIP_MID_KEY, mid);
            }
        }
        return mid;
    }
    
    /**
     * 是否接收消息推送.
     *
     * @param context
     * @return boolean
     */
    public static boolean getPushSetting(Context context) {
        return AppConfig.isReceiveNotification(context);
    }

    public static String decodeUrl(String url){
        if(url!=null){
            try {
                // Turns %xx escapes and '+' into characters, for example "a%20b+c" becomes "a b
                // c". Only the encoding exception is caught; a malformed escape throws
                // IllegalArgumentException to the caller.
                return URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        // Reached for null input or when the encoding is unsupported; callers then pass null on.
        return null;
    }
    
}
