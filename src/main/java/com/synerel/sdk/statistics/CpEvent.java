package com.synerel.sdk.statistics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records a user action: an event name with an optional property (a JSON text or any object, kept
 * as text).
 */
public class CpEvent {

	public static void trig(String event) {
		trig(event, null);
	}

	public static void trig(String event, Object property) {
		CpClient.record(CpClient.TYPE_EVENT, event, property == null ? null : String.valueOf(property), null);
	}

	/**
	 * Records the event with the property {"key":"value"}.
	 */
	public static void trigWithJsonKeyValuePair(String event, String key, String value) {
		JSONObject json = new JSONObject();
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		trig(event, json.toString());
	}
}
