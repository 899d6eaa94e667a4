package com.synerel.sdk.base.utils;

public class ObjectUtils {

	private ObjectUtils() {
	}

	/**
	 * Null-safe equals: true when both are null or a.equals(b).
	 */
	public static boolean equals(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}
}
