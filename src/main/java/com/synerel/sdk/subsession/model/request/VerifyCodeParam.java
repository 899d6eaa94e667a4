package com.synerel.sdk.subsession.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Asks for an SMS code for the mobile; verificationType tells register from find-password.
 */
public class VerifyCodeParam extends BaseParam {
	public String mobile;
	public String verificationType;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setVerificationType(String verificationType) {
		this.verificationType = verificationType;
	}
}
