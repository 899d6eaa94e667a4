/*
 * Rewrites a product image URL to request a copy sized to a fraction of the screen, with a quality
 * suffix. It picks lower quality on a mobile network unless a cache checker reports the
 * higher-quality copy already cached. Two checker implementations are supplied: one backed by the
 * AQuery image cache and one that reports nothing as cached.
 */
package com.jalsalia.vsdmj.product.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.androidquery.AQuery;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vsdmj.DmApplication;
import com.jalsalia.vsdmj.utils.NetworkHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 获取商品的工具类
 */
public class ProductUtils {

    /**
     * 大尺寸
     */
    public static final int LARGE = 0;
    /**
     * 中等尺寸
     */
    public static final int MIDDLE = 1;
    /**
     * 小尺寸
     */
    public static final int SMALL = 2;

    /**
     * 高质量
     */
    public static final int ACCURACY_HIGH = 80;
    /**
     * 低质量
     */
    public static final int ACCURACY_LOW = 50;

    public static final int GLIDE = 0;
    public static final int IMAGELOADER = 1;
    public static final int AQ = 2;
    /**
     * Never reports a hit, so on a mobile network it always leads to the low-quality URL.
     */
    public static ImageExistsInCacheChecker imageExistsInCacheCheckerGlide = new ImageExistsInCacheChecker() {
        @Override
        public boolean imageExistsInCache(String url) {

            return false;
        }
    };

    public static ImageExistsInCacheChecker imageExistsInCacheCheckerAQ = new ImageExistsInCacheChecker() {
        @Override
        public boolean imageExistsInCache(String url) {
            AQuery aq = new AQuery(DmApplication.getAppContext());
            Bitmap b = aq.getCachedImage(url);
            return b != null;
        }
    };

    public static String getImageUrl(String originUrl, int screenType) {
        return getImageUrl(originUrl, screenType, null);
    }

    public static String getImageUrl(String originUrl, int screenType, ImageExistsInCacheChecker checker) {

        // Empty URLs and URLs with no dot, so no extension to split off, are returned unchanged.
        if (TextUtils.isEmpty(originUrl) || !originUrl.contains(".")) {
            return originUrl;
        }

        // Already-sized URLs such as name_720x1280_80.jpg are returned as is; the lazy digit
        // groups also accept empty digits.
        String reg = "^.*_\\d*?x\\d*?_\\d*?.*";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(originUrl);
        if (m.find()) {
            return originUrl;
        }

        String urlWithoutExt = originUrl.substring(0, originUrl.lastIndexOf("."));
        String extension = originUrl.substring(originUrl.lastIndexOf("."));
        int displayWidth = AndroidUtils.getDisplayWidth();
        int displayHeight = AndroidUtils.getDisplayHeight();
        // MIDDLE halves each side and SMALL quarters it; LARGE or any other value keeps full size.
        // E.g. a 1080x1920 screen with SMALL turns p.jpg off mobile into p_270x480_80.jpg.
        if (screenType == ProductUtils.MIDDLE) {
            displayWidth /= 2;
            displayHeight /= 2;
        } else if (screenType == ProductUtils.SMALL) {
            displayWidth /= 4;
            displayHeight /= 4;
        }

        String sizedPrefix = urlWithoutExt + "_" + displayWidth + "x" + displayHeight + "_";

        boolean isMobile = false;
        // A failure in the network check is treated as not mobile, giving high quality.
        try {
            isMobile = NetworkHelper.isMobileNetwork(DmApplication.getAppContext());
        } catch (Exception e) {
        }

        if (isMobile) {
            String urlHigh = sizedPrefix + ACCURACY_HIGH + extension;
            if (checker != null && checker.imageExistsInCache(urlHigh)) {
                return urlHigh;
            } else {
                return sizedPrefix + ACCURACY_LOW + extension;
            }
        } else {
            return sizedPrefix + ACCURACY_HIGH + extension;
        }
    }

    public interface ImageExistsInCacheChecker {
        boolean imageExistsInCache(String url);
    }

}
