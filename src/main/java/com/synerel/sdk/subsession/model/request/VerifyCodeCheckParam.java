package com.synerel.sdk.subsession.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Checks a typed SMS code against the one sent under ssid.
 */
public class VerifyCodeCheckParam extends BaseParam {
	public String mobile;
	public String code;
	public String ssid;
	public String verificationType;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setVerificationType(String verificationType) {
		this.verificationType = verificationType;
	}
}
