/*
 * Rewrites an image URL to ask for a variant sized to the screen, with a quality level chosen by
 * network type, by inserting "_<width>x<height>_<quality>" before the extension. The type
 * constants pick full, half or quarter screen size. An optional cache checker lets mobile
 * connections reuse an already cached high-quality variant.
 */
package com.jalsalia.vsdmj.utils;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vsdmj.DmApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageAccuracyUtil {

	public static final int LARGE = 0;
	
	public static final int MIDDLE = 1;
	
	public static final int SMALL = 2;

	/**
	 * 高精度
	 */
	public static final int ACCURACY_HIGH = 80;

	/**
	 * 低精度
	 */
	public static final int ACCURACY_LOW = 60;

	public static String getImageUrl(String url, int screenType) {
		return getImageUrl(url, screenType, null);
	}


	public static interface ImageExistsInCacheChecker {
		boolean imageExistsInCache(String imageUrl);
	}

	public static String getImageUrl(String url, int screenType, ImageExistsInCacheChecker checker) { // L M S
		if (!TextUtils.isEmpty(url) && url.contains(".")) {
			// URLs that already carry a "_<digits>x<digits>_" segment are returned unchanged, so a
			// rewritten URL is never rewritten twice.
			String reg = "^.*_\\d*?x\\d*?_\\d*?.*";
			Pattern p = Pattern.compile(reg);
			Matcher m = p.matcher(url);
			if (!m.find()) {
				// Example: "h/p.jpg" on a 1080x1920 screen with MIDDLE on Wi-Fi becomes
				// "h/p_540x960_80.jpg".
				String fileName = url.substring(0, url.lastIndexOf("."));
				String dot = url.substring(url.lastIndexOf("."));
				int width = AndroidUtils.getDisplayWidth();
				int height = AndroidUtils.getDisplayHeight();
				// LARGE and any unrecognised type keep the full display size.
				if (screenType == MIDDLE) {
					width = width / 2;
					height = height / 2;
				} else if (screenType == SMALL) {
					width = width / 4;
					height = height / 4;
				}
				String temp = fileName + "_" + width + "x" + height + "_";
				String urlWifi = temp + ACCURACY_HIGH + dot;
				String url2G = temp + ACCURACY_LOW + dot;
				boolean isMobileNetwork = false;
				try {
					isMobileNetwork = NetworkHelper.isMobileNetwork(DmApplication.getAppContext());
				} catch (Exception e) { // 网络状态获取失败时按非移动网络处理
				}
				// On mobile the 60 variant is requested unless the checker reports the 80 variant
				// already cached; with no checker the 60 variant is always used.
				if (isMobileNetwork) {
					if (checker != null && checker.imageExistsInCache(urlWifi)) {
						url = urlWifi;
					} else {
						url = url2G;
					}
				} else {
					url = urlWifi;
				}
			}
		}
		return url;
	}

}
