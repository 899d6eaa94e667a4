package com.synerel.sdk.cordova.webview.jsmodel;

/**
 * Argument of a page's api:service call: the service path, the method ("GET" or other for POST),
 * the request data and whether the call needs the signed-in user.
 */
public class JsService {

	private String service;
	private String type;
	private Object data;
	private boolean authorize;

	public String getService() {
		return service;
	}

	public String getType() {
		return type;
	}

	public Object getData() {
		return data;
	}

	public boolean isAuthorize() {
		return authorize;
	}
}
