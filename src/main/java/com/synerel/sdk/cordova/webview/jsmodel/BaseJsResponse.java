package com.synerel.sdk.cordova.webview.jsmodel;

/**
 * Answer to a page's JS call: a status code (RouterWebChromeClient.CDVCommandStatus_*) and data.
 */
public class BaseJsResponse<T> {

	private int code;
	private T data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
