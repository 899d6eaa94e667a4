package com.synerel.sdk.api;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a request's parameters (a BaseParam's public fields or a map) into the query or form that
 * is sent, with apiKey and timestamp added and the whole signed. The signature goes into the
 * Authorization header, or into the parameter signKeyName when one is given. The user's secret
 * only signs and is never sent.
 */
public class ParametersUtils {

	/** The app's key, sent with every request. */
	public static String API_KEY;

	/** Device clock minus server clock, in milliseconds (set by the server-time call). */
	public static long time_delta = 0;

	private static final String USER_SECRET = "userSecret";

	private final Map<String, Object> mParams = new TreeMap<String, Object>();
	private final Map<String, String> mSignOnly = new TreeMap<String, String>();
	private final Map<String, String> mHeaders = new HashMap<String, String>();
	private final String mSignKeyName;

	public ParametersUtils(BaseParam param) {
		this(param, null);
	}

	public ParametersUtils(BaseParam param, String signKeyName) {
		mSignKeyName = signKeyName;
		if (param != null) {
			addFields(param);
		}
		makeSignNew();
	}

	public ParametersUtils(Map<String, String> params) {
		this(params, null, null);
	}

	/**
	 * @param params a Map of parameters, or a BaseParam
	 */
	public ParametersUtils(Object params) {
		mSignKeyName = null;
		if (params instanceof BaseParam) {
			addFields((BaseParam) params);
		} else if (params instanceof Map) {
			addAll((Map<?, ?>) params);
		}
		makeSignNew();
	}

	public ParametersUtils(Map<String, String> params, Map<String, String> signOnly) {
		this(params, signOnly, null);
	}

	public ParametersUtils(Map<String, String> params, Map<String, String> signOnly, String signKeyName) {
		mSignKeyName = signKeyName;
		if (params != null) {
			addAll(params);
		}
		if (signOnly != null) {
			for (Map.Entry<String, String> entry : signOnly.entrySet()) {
				if (entry.getValue() != null) {
					mSignOnly.put(entry.getKey(), entry.getValue());
				}
			}
		}
		makeSignNew();
	}

	private void addFields(BaseParam param) {
		for (Field field : param.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				add(field.getName(), field.get(param));
			} catch (IllegalAccessException e) {
				// public fields are always readable
			}
		}
	}

	private void addAll(Map<?, ?> map) {
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			add(String.valueOf(entry.getKey()), entry.getValue());
		}
	}

	private void add(String key, Object value) {
		if (value == null) {
			return;
		}
		if (USER_SECRET.equalsIgnoreCase(key)) {
			mSignOnly.put(key, value.toString());
		} else if (value instanceof File || value instanceof byte[] || value instanceof InputStream) {
			mParams.put(key, value);
		} else {
			mParams.put(key, value.toString());
		}
	}

	/**
	 * Adds apiKey and timestamp where they are missing, then signs the sorted text parameters
	 * followed by the secrets.
	 */
	public void makeSignNew() {
		if (API_KEY != null && !mParams.containsKey("apiKey")) {
			mParams.put("apiKey", API_KEY);
		}
		if (!mParams.containsKey("timestamp")) {
			mParams.put("timestamp", String.valueOf(getExactlyCurrentTime() / 1000));
		}
		if (mSignKeyName != null) {
			mParams.remove(mSignKeyName);
		}
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, Object> entry : mParams.entrySet()) {
			if (entry.getValue() instanceof String) {
				text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			}
		}
		for (String secret : mSignOnly.values()) {
			text.append(secret);
		}
		String sign = sha1(text.toString());
		if (mSignKeyName != null) {
			mParams.put(mSignKeyName, sign);
		} else {
			mHeaders.put("Authorization", "OAuth api_sign=" + sign);
		}
	}

	public String getReqURL(String baseUrl) {
		StringBuilder url = new StringBuilder(baseUrl);
		char separator = baseUrl.indexOf('?') < 0 ? '?' : '&';
		for (Map.Entry<String, Object> entry : mParams.entrySet()) {
			if (entry.getValue() instanceof String) {
				url.append(separator).append(encode(entry.getKey())).append('=').append(encode((String) entry.getValue()));
				separator = '&';
			}
		}
		return url.toString();
	}

	public Map<String, Object> getReqMap() {
		return new TreeMap<String, Object>(mParams);
	}

	public Map<String, String> getHeaderMap() {
		return mHeaders;
	}

	/** The server's time in milliseconds. */
	public static long getExactlyCurrentTime() {
		return System.currentTimeMillis() - time_delta;
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	private static String sha1(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
