package com.jalsalia.vsdmj.cordova.model;

import com.synerel.sdk.base.utils.StringUtils;

public class JsShare {
	public String img;
	public String url;
	public String sign;
	public JsShareParams params;
	
	/**
	 * True when url, img, params, params.a or params.b is null or empty. sign is not checked.
	 */
	public boolean isNullOrEmpty(){
		return StringUtils.isEmpty(url) || StringUtils.isEmpty(img) ||
				params == null || StringUtils.isEmpty(params.a)
				|| StringUtils.isEmpty(params.b);
	}


	

	// field names are bound to the JSON keys sent by the page
	public static class JsShareParams{
		public String a;
		public String b;
	}
}
