/*
 * Cordova plugin that signs a request URL for page script. For "sign" it parses the query string
 * of the "url" field into a map sorted by name. When the query carries a user token, it adds the
 * token secret from the "headers" object, then has ParametersUtils build an Authorization header.
 * The part after the first "=" of that header goes to the success callback, any error goes to the
 * error callback, and any other action returns false.
 */
package com.synerel.sparrow;

import com.synerel.sdk.api.ParametersUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP: 签名插件 
 */

public class VipSign extends CordovaPlugin{
	/**
	 * Name of the field in the headers object that holds the token secret.
	 */
	private static final String TOKEN_SECRET = "TOKEN_SECRET";
	private static final String USER_TOKEN = "userToken";
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

	@Override
	public boolean execute(String action, JSONArray args,
						   CallbackContext callbackContext) throws JSONException {
		// Stays false only for actions other than "sign"; a failed signing still returns true
		// because its error has already been sent.
		boolean result = false;

		if("sign".equals(action)){
			try{
				String signature = sign(args.getJSONObject(0));
				callbackContext.success(signature);
			}catch(Exception e){
				callbackContext.error(e.getMessage());
			}
			result = true;
		}
		return result;
	}
	
	public String sign(JSONObject jsonObject) throws JSONException, URISyntaxException, UnsupportedEncodingException, NoSuchAlgorithmException{
		String urlstr = jsonObject.getString("url"); 
		List<NameValuePair> pairs = URLEncodedUtils.parse(new URI(urlstr), "utf-8");
		
		// TreeMap keeps the parameters in name order, and a repeated name keeps its last value.
		Map<String, String> queryParams = new TreeMap<String, String>();
		boolean paramsHasUserToken = false;
		for (NameValuePair pair : pairs) {
			// The match ignores case, so "UserToken" also triggers the secret, while the map keeps
			// the name as written.
			if (USER_TOKEN.equalsIgnoreCase(pair.getName())) {
				paramsHasUserToken = true;
			}
			queryParams.put(pair.getName(), pair.getValue());
		}
		
		Map<String, String> signOnlyParams = new HashMap<String, String>();
		if (paramsHasUserToken) {
			// A missing headers object or secret field throws here, and execute sends that message
			// to the error callback.
			signOnlyParams.put("usersecret", jsonObject.getJSONObject("headers").getString(TOKEN_SECRET));
		}
		
		ParametersUtils params = new ParametersUtils(queryParams, signOnlyParams);
		params.makeSignNew();
		String authorization = params.getHeaderMap().get("Authorization");
		
		// Drops everything up to and including the first "=", so a header such as "scheme key=abc"
		// yields "abc".
		return authorization.replaceFirst("[^=]+=", "");
	}
}
