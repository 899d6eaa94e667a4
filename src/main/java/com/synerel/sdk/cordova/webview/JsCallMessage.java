package com.synerel.sdk.cordova.webview;

import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.cordova.webview.jsmodel.BaseJsResponse;
import com.synerel.sdk.cordova.webview.jsmodel.JsService;

/**
 * One JS call from a page (prompt(message, "event.id")). An answer that is not ready when the
 * prompt returns is sent later through sendAyncMessage.
 */
public class JsCallMessage {

	public String eventName;
	public String eventID;
	/** The call's JSON argument. */
	public String message;
	/** The chrome client of the page that made the call. */
	public RouterWebChromeClient client;
	/** The parsed argument of an api:service call. */
	public JsService service;

	public JsCallMessage(String eventName, String eventID) {
		this.eventName = eventName;
		this.eventID = eventID;
	}

	/** Sends the response, as JSON, to the page's hybrid.nativeCallback for this call. */
	public void sendAyncMessage(BaseJsResponse<?> response) {
		sendAyncMessage(JsonUtils.parseObj2Json(response));
	}

	/** Sends an answer that is already JSON to the page's hybrid.nativeCallback for this call. */
	public void sendAyncMessage(String json) {
		client.callJs(json, eventName, eventID);
	}
}
