/*
 * Sends signed GET and POST requests through AQuery and hands each reply, with the caller's
 * callback, to the inherited processDataResult. Each method wraps its parameters in
 * ParametersUtils with "apiSign" as the signature name and passes the resulting header map to a
 * VipAjaxCallback. AQuery then parses the reply body into the class given as clz. The GET forms
 * put the signed parameters into the URL via getReqURL, while the POST forms keep baseUrl
 * unchanged and send getReqMap as the body. The two overloads of each differ only in taking raw
 * maps (request parameters plus a sign-only map) or a BaseParam.
 */
package com.synerel.sdk.cordova.webview;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.sdk.base.BaseApplication;

import java.util.Map;

public class AqueryCallbackSupportUtil extends AQueryCallbackUtil {

	/**
	 * Replaced only when setConfig receives a non-null config.
	 */
	private static ManagerConfig sConfig = new ManagerConfig();

	public static void setConfig(ManagerConfig config) {
		// The parent receives every config, null included; the local copy changes only for
		// non-null values, under the class lock.
		AQueryCallbackUtil.setConfig(config);
		if (config != null) {
			synchronized (AqueryCallbackSupportUtil.class) {
				sConfig = config;
			}
		}
	}

	/**
	 * get请求
	 * 
	 * @param baseUrl
	 * @param map
	 *            dymicParamsMap . userSecret x.x.x...
	 * @param singMap
	 *            sign必要参数
	 * @param clz
	 *            返回类型（包括参数예：BaseResult <BaseStringResult> ）
	 * @param callBack
	 */

	public static <T, R extends BaseResult<T>> void get(String baseUrl, Map<String, String> map, Map<String, String> singMap, final Class<R> clz,
			final VipAPICallback callBack) {
		// A fresh AQuery is made per request, bound to the application context rather than to an
		// activity.
		AQuery aq = new AQuery(BaseApplication.getAppContext());

		final ParametersUtils params = new ParametersUtils(map, singMap, "apiSign");

		// The URL already carries every signed parameter; the headers from ParametersUtils travel
		// with the callback.
		aq.ajax(params.getReqURL(baseUrl), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
			@Override
			public void callback(String url, R object, AjaxStatus status) {
				processDataResult(object, status, callBack);
			}
		});
	}

	/**
	 * get请求
	 * 
	 * @param baseUrl
	 * @param param
	 *            dymicParamsMap . userSecret x.x.x...
	 * @param clz
	 *            返回类型（包括参数예：BaseResult <BaseStringResult> ）
	 * @param callBack
	 */

	public static <T, R extends BaseResult<T>> void get(String baseUrl, BaseParam param, final Class<R> clz, final VipAPICallback callBack) {
		AQuery aq = new AQuery(BaseApplication.getAppContext());

		final ParametersUtils params = new ParametersUtils(param, "apiSign");

		aq.ajax(params.getReqURL(baseUrl), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
			@Override
			public void callback(String url, R object, AjaxStatus status) {
				processDataResult(object, status, callBack);
			}
		});
	}

	/**
	 * post请求
	 * 
	 * @param baseUrl
	 * @param requestMap
	 *            dymicParamsMap . userSecret x.x.x...
	 * @param singMap
	 *            sign必要参数
	 * @param clz
	 *            返回类型（包括参数예：BaseResult <BaseStringResult> ）
	 * @param callBack
	 */

	public static <T, R extends BaseResult<T>> void post(String baseUrl, Map<String, String> requestMap, Map<String, String> singMap, final Class<R> clz,
			final VipAPICallback callBack) {

		AQuery aq = new AQuery(BaseApplication.getAppContext());

		final ParametersUtils params = new ParametersUtils(requestMap, singMap, "apiSign");

		// Unlike get, the URL is not rebuilt here; the signed parameters go in the request body
		// instead.
		aq.ajax(baseUrl, params.getReqMap(), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
			@Override
			public void callback(String url, R object, AjaxStatus status) {
				processDataResult(object, status, callBack);
			}
		});
	}

	/**
	 * post请求
	 * 
	 * @param baseUrl
	 * @param param
	 *            dymicParamsMap . userSecret x.x.x...
	 * @param clz
	 *            返回类型（包括参数예：BaseResult <BaseStringResult> ）
	 * @param callBack
	 */

	public static <T, R extends BaseResult<T>> void post(String baseUrl, BaseParam param, final Class<R> clz, final VipAPICallback callBack) {

		AQuery aq = new AQuery(BaseApplication.getAppContext());

		final ParametersUtils params = new ParametersUtils(param, "apiSign");

		aq.ajax(baseUrl, params.getReqMap(), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
			@Override
			public void callback(String url, R object, AjaxStatus status) {
				processDataResult(object, status, callBack);
			}
		});
	}

}
