package com.synerel.sdk.subsession.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Sets a new password; the account is the one the checked SMS code (verifyToken = its ssid) was
 * sent to. password is the MD5 hex of the typed password.
 */
public class FindPWDParam extends BaseParam {
	public String password;
	public String channel;
	public String verifyCode;
	public String verifyToken;

	public void setPassword(String password) {
		this.password = password;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setVerifyToken(String verifyToken) {
		this.verifyToken = verifyToken;
	}
}
