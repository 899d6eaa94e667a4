package com.synerel.sdk.base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

	private NumberUtils() {
	}

	/**
	 * The value with exactly scale decimals, rounded half up, without grouping or exponent,
	 * e.g. format(12.345, 2) is "12.35" and format(3, 2) is "3.00". Throws NumberFormatException
	 * for NaN and infinities.
	 */
	public static String format(double value, int scale) {
		return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Parses the text as a long; a decimal value is truncated. Returns 0 for null, empty or
	 * unparsable text.
	 */
	public static long getLong(String value) {
		if (value == null) {
			return 0L;
		}
		String text = value.trim();
		if (text.length() == 0) {
			return 0L;
		}
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(text);
			} catch (NumberFormatException e2) {
				return 0L;
			}
		}
	}

	/**
	 * Same as getInt(value, 0).
	 */
	public static int getInt(String value) {
		return getInt(value, 0);
	}

	/**
	 * Parses the text as an int; a decimal value is truncated. Returns def for null, empty or
	 * unparsable text.
	 */
	public static int getInt(String value, int def) {
		if (value == null) {
			return def;
		}
		String text = value.trim();
		if (text.length() == 0) {
			return def;
		}
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			try {
				double d = Double.parseDouble(text);
				return Double.isNaN(d) ? def : (int) d;
			} catch (NumberFormatException e2) {
				return def;
			}
		}
	}
}
