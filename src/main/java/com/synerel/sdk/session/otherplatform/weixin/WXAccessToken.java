/*
 * Fields mirror WeChat's token answer; expires_in is kept as text, not a number.
 */
package com.synerel.sdk.session.otherplatform.weixin;

import java.io.Serializable;

/**
 * WeChat's OAuth access token answer.
 */
public class WXAccessToken implements Serializable {
	public String access_token;
	public String expires_in;
	public String refresh_token;
	public String openid;
	public String scope;
}
