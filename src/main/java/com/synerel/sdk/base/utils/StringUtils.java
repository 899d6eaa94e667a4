package com.synerel.sdk.base.utils;

public class StringUtils {

	private StringUtils() {
	}

	/**
	 * True for null or "" (whitespace is not empty).
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
