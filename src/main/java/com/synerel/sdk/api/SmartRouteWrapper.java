package com.synerel.sdk.api;

/**
 * Routes a request to its host. The smart-route resolver needs a native library that this build
 * does not have, so requests keep the host of their base URL.
 */
public class SmartRouteWrapper {

	private final String mBaseUrl;

	public SmartRouteWrapper(String baseUrl) {
		mBaseUrl = baseUrl;
	}

	public String resolveUrlWithHeader(ParametersUtils params) {
		return mBaseUrl;
	}

	public void markDown(int httpCode) {
	}
}
