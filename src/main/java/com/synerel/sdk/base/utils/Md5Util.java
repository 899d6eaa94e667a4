package com.synerel.sdk.base.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private Md5Util() {
	}

	/**
	 * The MD5 of the bytes as 32 lower-case hex digits; null input is treated as empty.
	 */
	public static String makeMd5Sum(byte[] data) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] sum = digest.digest(data == null ? new byte[0] : data);
			char[] out = new char[sum.length * 2];
			for (int i = 0; i < sum.length; i++) {
				out[i * 2] = HEX[(sum[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[sum[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
