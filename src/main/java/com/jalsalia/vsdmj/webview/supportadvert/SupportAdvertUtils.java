/*
 * Builds and opens advertisement links. wrapWapUrl first strips common parameters and empty-valued
 * pairs from a link with removeUrlParameters. It then fills a WapParam with the user id, warehouse
 * area, screen size and network type, and lets wrapWapParameters append the common query string,
 * so wrapping an already wrapped link does not duplicate those parameters. The advertUrlJump
 * overloads send links with the app scheme to Cordova and open every other link in an in-app web
 * page after wrapping it. The handleADUrlJump overloads choose by a numeric go-method: 2 uses
 * advertUrlJump, 5 opens the raw link in an outside viewer, and any other value is ignored.
 */
package com.jalsalia.vsdmj.webview.supportadvert;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.warehouse.WareHouseHelper;
import com.jalsalia.vsdmj.cordova.DmCordova;
import com.jalsalia.vsdmj.model.entity.DmAdvertisementItem;
import com.jalsalia.vsdmj.webview.WebViewConfig;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupportAdvertUtils {

    /**
     * Each match is one query pair: group 1 is the "?" or a run of "&" before it, group 2 is the
     * name up to the first "=", and group 3 is the value up to the next "&", which may be empty.
     */
    static final String URL_PARAMS_PATTERN = "(\\?|&+)(.+?)=([^&]*)";

    /**
     * Every name that wrapWapParameters appends is in this list, so stripping before wrapping
     * leaves one copy of each common parameter.
     */
    static final List<String> knownParams = Arrays.asList("width", "height", "area_id", "net", "vipruid", "app_name", "source", "client", "warehouse", "app_version", "mars_cid", "newcustomer");

    /**
     * 描述 : [包装WAP页面链接]
     *
     * @param context
     * @param url
     * @param zone_id
     * @param is_preload
     * @return
     */
    public static String wrapWapUrl(Context context, String url, String zone_id, String is_preload) {
        // A link that Utils.isNull flags is returned unchanged, with no parameters added.
        if (!Utils.isNull(url)) {
            url = removeUrlParameters(url);

            // Fallback area used when WareHouseHelper gives no warehouse id for this context.
            String area_id = "104104";
            if (!Utils.isNull(WareHouseHelper.getWareHouseId(context))) {
                area_id = WareHouseHelper.getWareHouseId(context);
            }
            WapParam wapParam = new WapParam();
            // The user id goes out in the link as the vipruid parameter.
            wapParam.setUser_id(Session.getUserEntity().getUserId());
            wapParam.setArea_id(area_id);
            wapParam.setWidth(AndroidUtils.getDisplayWidth());
            wapParam.setHeight(AndroidUtils.getDisplayHeight());
            wapParam.setNet(Utils.getNetWorkType(BaseApplication.getAppContext()));
            // Null zone and preload arguments are stored as empty strings.
            wapParam.setZone_id(zone_id == null ? "" : zone_id);
            wapParam.setIs_preload(is_preload == null ? "" : is_preload);
            url = wrapWapParameters(url, wapParam);
        }
        return url;
    }

    /**
     * 包装公共参数到WAP页面链接
     *
     * @param url
     * @param wapParam
     * @return
     */
    public static String wrapWapParameters(String url, WapParam wapParam) {
        if (!Utils.isNull(url)) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);

            if (url.indexOf("?") < 0) sb.append("?");

            // This order fixes the order of pairs in the link. Values are appended as they are,
            // without URL encoding, and a null getter result appears as the text "null".
            sb.append("&width=").append(wapParam.getWidth());
            sb.append("&height=").append(wapParam.getHeight());
            sb.append("&area_id=").append(wapParam.getArea_id());
            sb.append("&net=").append(wapParam.getNet());
            sb.append("&vipruid=").append(wapParam.getUser_id());
            sb.append("&app_name=").append(wapParam.getApp_name());
            sb.append("&source=").append(wapParam.getSource());
            sb.append("&warehouse=").append(wapParam.getWarehouse());
            sb.append("&app_version=").append(wapParam.getApp_version());
            sb.append("&client=").append(wapParam.getClient());
            sb.append("&mars_cid=").append(wapParam.getMars_cid());

            url = sb.toString();
        }
        return url;
    }

    /**
     * 去掉链接中的公共参数和空值参数
     */
    private static String removeUrlParameters(String url) {
        if (url != null) {
            // No "?", a "?" at position 0, or a "?" as the last character leaves the link as it
            // is.
            int index = url.indexOf("?");
            if (index > 0) {
                if (index != url.length() - 1) {
                    String pre = new String(url.substring(0, index + 1));
                    Pattern p = Pattern.compile(URL_PARAMS_PATTERN);
                    Matcher m = p.matcher(url.trim());
                    StringBuilder sb = new StringBuilder(pre);
                    while (m.find()) {
                        // A pair is kept only if its name is not a common parameter and
                        // Utils.isNull does not flag its value. Kept pairs are rewritten as
                        // "name=value&", so in the example width and net are dropped and "x=2&" is
                        // kept.
                        if (!knownParams.contains(m.group(2)) && !Utils.isNull(m.group(3))) {
                            sb.append(m.group(2)).append("=").append(m.group(3)).append("&");
                        }
                    }
                    int index2 = sb.lastIndexOf("&");
                    if (index2 == sb.length() - 1) {
                        url = sb.deleteCharAt(index2).toString();
                    } else {
                        url = sb.toString();
                    }
                }
            }
        }
        return url;
    }

    /**
     * 描述 : [广告点击统一处理]
     *
     * @param context
     * @param url
     * @param zone_id
     */
    public static void advertUrlJump(Context context, String url, String zone_id) {
        // A null or empty link does nothing.
        if (!TextUtils.isEmpty(url)) {
            try {
                // URI.create throws IllegalArgumentException on a malformed link; the catch below
                // prints it and the click does nothing. Links whose scheme is
                // WebViewConfig.APP_SCHEME go to Cordova.handleSchemeUrl, and a false result from
                // it shows a toast.
                if (WebViewConfig.APP_SCHEME.equals(URI.create(url).getScheme())) {
                    boolean result = Cordova.handleSchemeUrl(context, url);
                    if (!result) {
                        ToastUtils.showToast("\u65e0\u6548\u7684\u5e7f\u544a\u8df3\u8f6c\u94fe\u63a5");
                    }
                } else {
                    // 普通的URL链接
                    Cordova.startCommonWebActivity(context, SupportAdvertUtils.wrapWapUrl(context, url, zone_id, "0"), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 描述 : [广告点击统一处理]
     *
     * @param context
     * @param url
     * @param title
     * @param image
     * @param zone_id
     */
    public static void advertUrlJump(Context context, String url, String title, String image, String zone_id) {
        if (!TextUtils.isEmpty(url)) {
            try {
                // Same routing as the three-argument overload. Only the web branch differs,
                // passing title and image on to DmCordova.startCommonWebActivity.
                if (WebViewConfig.APP_SCHEME.equals(URI.create(url).getScheme())) {
                    boolean result = Cordova.handleSchemeUrl(context, url);
                    if (!result) {
                        ToastUtils.showToast("\u65e0\u6548\u7684\u5e7f\u544a\u8df3\u8f6c\u94fe\u63a5");
                    }
                } else {
                    // 普通的URL链接
                    DmCordova.startCommonWebActivity(context, SupportAdvertUtils.wrapWapUrl(context, url, zone_id, "0"), title, image);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * [item跳转处理] <br/>
     * 描述 : [广告点击统一处理]
     *
     * @param context
     * @param adDataItem
     */
    public static void handleADUrlJump(Context context, DmAdvertisementItem adDataItem) {
        // Integer.parseInt throws on a null or non-numeric gomethod; such an item is ignored.
        int gomethod;
        // A null adDataItem throws NullPointerException out of this method, since only
        // NumberFormatException is caught.
        try {
            gomethod = Integer.parseInt(adDataItem.gomethod);
        } catch (NumberFormatException e) {
            return;
        }
        // Only the item's url and zone_id go on; this overload passes no title or image.
        handleADUrlJump(context, gomethod, adDataItem.url, adDataItem.zone_id);
    }

    /**
     * [item跳转处理] <br/>
     * 描述 : [广告点击统一处理]
     *
     * @param context
     * @param gomethod
     * @param adUrl
     * @param zoneId
     */
    public static void handleADUrlJump(Context context, int gomethod, String adUrl, String zoneId) {
        // 2 opens the link inside the app, wrapped with the common parameters. 5 opens it
        // unwrapped through ACTION_VIEW. Any other value does nothing.
        switch (gomethod) {
            case 2:
                //WEB跳转
                advertUrlJump(context, adUrl, zoneId);
                break;
            case 5:
                //浏览器打开网址
                try {
                    if (!Utils.isNull(adUrl)) {
                        String url = adUrl;
                        // Opens adUrl as given, without the common parameters. Any failure, such
                        // as no app able to handle the link, is printed to the log.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // setFlags replaces any flags on the intent with FLAG_ACTIVITY_CLEAR_TOP
                        // alone.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                //不处理
                break;
        }
    }

    /**
     * [item跳转处理] <br/>
     * 描述 : [广告点击统一处理]
     *
     * @param context
     * @param gomethod
     * @param adUrl
     * @param title
     * @param image
     * @param zoneId
     */
    public static void handleADUrlJump(Context context, int gomethod, String adUrl, String title, String image, String zoneId) {
        // Same go-method mapping as the four-argument overload; title and image reach only case 2.
        switch (gomethod) {
            case 2:
                //WEB跳转
                advertUrlJump(context, adUrl, title, image, zoneId);
                break;
            case 5:
                //浏览器打开网址
                try {
                    if (!Utils.isNull(adUrl)) {
                        String url = adUrl;
                        // As in the other overload's case 5, the link opens without the common
                        // parameters, and a failure to start the activity is caught and printed.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                //不处理
                break;
        }
    }

}
