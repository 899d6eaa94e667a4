package com.synerel.sdk.base.utils;

import com.google.gson.Gson;

/**
 * JSON conversion with Gson.
 */
public class JsonUtils {

	private static final Gson GSON = new Gson();

	private JsonUtils() {
	}

	/**
	 * Returns null for null or empty input and when the text cannot be parsed into the class.
	 */
	public static <T> T parseJson2Obj(String json, Class<T> clazz) {
		if (json == null || json.length() == 0 || clazz == null) {
			return null;
		}
		try {
			return GSON.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Gson's JSON for the object; null gives "null".
	 */
	public static String parseObj2Json(Object obj) {
		return GSON.toJson(obj);
	}
}
