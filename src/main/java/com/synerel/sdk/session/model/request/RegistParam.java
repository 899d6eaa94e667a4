package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Registration fields; password is the MD5 hex of the typed password.
 */
public class RegistParam extends BaseParam {
	public String source;
	public String password;
	public String captchaCode;
	public String sessionId;
}
