package com.synerel.sdk.session.common.utils;

/**
 * Same digest as com.synerel.sdk.base.utils.Md5Util (32 lower-case hex digits), so a password set
 * through either hashes alike.
 */
public class Md5Util {

	private Md5Util() {
	}

	public static String makeMd5Sum(byte[] data) {
		return com.synerel.sdk.base.utils.Md5Util.makeMd5Sum(data);
	}
}
