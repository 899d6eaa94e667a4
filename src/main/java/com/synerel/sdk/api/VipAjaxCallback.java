package com.synerel.sdk.api;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.Transformer;
import com.google.gson.Gson;

import java.util.Map;

/**
 * An AQuery callback that sends the given headers and builds the result class from the JSON
 * reply with Gson.
 */
public class VipAjaxCallback<T> extends AjaxCallback<T> {

	private static final Transformer GSON_TRANSFORMER = new Transformer() {
		@Override
		public <R> R transform(String url, Class<R> type, String encoding, byte[] data, AjaxStatus status) {
			try {
				return new Gson().fromJson(new String(data, encoding == null ? "UTF-8" : encoding), type);
			} catch (Exception e) {
				// an unreadable body counts as no result
				return null;
			}
		}
	};

	public VipAjaxCallback(Map<String, String> headers) {
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				header(entry.getKey(), entry.getValue());
			}
		}
		transformer(GSON_TRANSFORMER);
	}
}
