package com.synerel.sdk.cordova.webview.jsmodel;

/**
 * Answer to share:isAppInstalled: "1" for each share app that can be used.
 */
public class JsAppInstalled {

	private String qq;
	private String weibo;
	private String weixin;

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
}
