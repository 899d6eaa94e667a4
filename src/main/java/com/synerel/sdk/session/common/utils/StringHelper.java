package com.synerel.sdk.session.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

import java.util.regex.Pattern;

public class StringHelper {

	private static final Pattern CELLPHONE = Pattern.compile("^1\\d{10}$");

	private StringHelper() {
	}

	/**
	 * The text with [start, end) linked to url and coloured.
	 */
	public static CharSequence LinkString(String text, int start, int end, String url, int color) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * True when the text is non-empty and every character is a CJK ideograph.
	 */
	public static boolean isChinese(String text) {
		if (text == null || text.length() == 0) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < '\u4e00' || c > '\u9fff') {
				return false;
			}
		}
		return true;
	}

	/**
	 * An 11-digit mobile number starting with 1.
	 */
	public static boolean isCellphone(String text) {
		return text != null && CELLPHONE.matcher(text).matches();
	}

	/**
	 * Null, empty or whitespace only.
	 */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
