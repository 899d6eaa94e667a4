/*
 * A plain request holder: every field is public and has a setter that only assigns it, so a caller
 * may fill it either way. Any field that is never set stays null when the request is built from
 * it.
 */
package com.synerel.sdk.subsession.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Login request; password is the MD5 hex of the typed password.
 */
public class SubLoginParam extends BaseParam {
	public String username;
	public String password;
	public String channel;
	public String captchaCode;
	public String sessionId;
	public String source;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCaptchaCode(String captchaCode) {
		this.captchaCode = captchaCode;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
