/*
 * Turns numeric strings into fixed-scale text and scrolls a ListView back to its first row.
 */
package com.jalsalia.vsdmj.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.widget.ListView;

import com.synerel.sdk.base.utils.NumberUtils;

public class DmUtils {

	
	public static String formatDouble2Scale(String price) {
		try {
			double priceDouble = Double.parseDouble(price);
			price = NumberUtils.format(priceDouble, 2);
		} catch (Exception e) {
			// Unparseable input lands here, including null, which makes parseDouble throw: text
			// comes back unchanged, e.g. "abc" stays "abc", and null becomes an empty string.
			if (price == null) {
				price = "";
			}
		}
		return price;
	}
	
	public static String formatDouble0Scale(String price) {
		try {
			double priceDouble = Double.parseDouble(price);
			price = NumberUtils.format(priceDouble, 0);
		} catch (Exception e) {
			if (price == null) {
				price = "";
			}
		}
		return price;
	}
	
	@SuppressLint("NewApi")
	public static void smoothScrollListView(ListView listView) {
		// Above level 10 the list animates to row 0 at offset 0; older levels jump there without
		// animation.
		if (Build.VERSION.SDK_INT > 10) {
			listView.smoothScrollToPositionFromTop(0, 0);
		} else {
			listView.setSelection(0);// 滚动到ListView的顶部
		}
	}
}
