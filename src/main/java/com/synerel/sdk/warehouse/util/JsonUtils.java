package com.synerel.sdk.warehouse.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * JSON conversion of lists with Gson.
 */
public class JsonUtils {

	private static final Gson GSON = new Gson();

	/**
	 * Returns null for null or empty input and when the text is not a JSON array of the class.
	 */
	public static <T> ArrayList<T> parseJson2List(String json, Class<T> clazz) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
		} catch (Exception e) {
			return null;
		}
	}

	public static String parseObj2Json(Object obj) {
		return com.synerel.sdk.base.utils.JsonUtils.parseObj2Json(obj);
	}
}
