/*
 * Response payload holding a code and ssid, read-only through getters.
 */
package com.synerel.sdk.subsession.model.entity;

public class VerifyCode{
	private String code;
	private String ssid;
	public String getCode() {
		return code;
	}
	public String getSsid() {
		return ssid;
	}
}
