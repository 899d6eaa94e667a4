/*
 * Hides a view with GONE, which also frees its layout space, or shows it again with VISIBLE.
 */
package com.synerel.sdk.base.utils;

import android.view.View;

/**
 * Visibility helpers; a null view is ignored.
 */
public class ViewUtils {

	private ViewUtils() {
	}

	public static void setViewGone(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	public static void setViewVisible(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}
}
