package com.synerel.sdk.session.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Asks the risk check whether the next login or register needs an image captcha.
 */
public class SecureCheckParam extends BaseParam {
	/** "LOGIN" or "REGISTER" */
	public String checkType;
	public String userName;
}
