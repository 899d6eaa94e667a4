/*
 * Static entry points that send HTTP GET and POST requests through AQuery and report each outcome
 * to a VipAPICallback. Each request method either hands its arguments to the INetApi held by the
 * shared ManagerConfig, or builds a ParametersUtils, optionally rewrites the base URL through
 * SmartRouteWrapper, and issues the AQuery call. Its callback passes the response to
 * processDataResult for BaseResult envelopes or to processCommonResult for raw types, then reports
 * the possibly rewritten status code to the same SmartRouteWrapper. Failures converge on
 * processFailedData, which runs the ManagerConfig error handlers before the callback's failure
 * methods.
 */
package com.synerel.sdk.api;

import android.graphics.Bitmap;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.synerel.sdk.base.BaseApplication;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/** ajax请求回调处理类
 * @file : AQueryCallbackUtil.java
 * 
 */
public class AQueryCallbackUtil {
	
	/**
	 * When true, every get, post, commonGet and commonPost overload forwards its arguments to
	 * sConfig.getNetApi() and returns at once; a ManagerConfig whose setNetApi was called must be
	 * installed first, because a fresh one returns null there.
	 */
	public static boolean USING_OTHER_NET_API = false;
	
	/**
	 * When true the base URL is used as given, but a SmartRouteWrapper is still created per
	 * request and markDown still receives the final status code.
	 */
	public static boolean skipSmartRoute = false;
	
	/**
	 * Read by every request method and by processDataResult and processFailedData; setConfig
	 * ignores null, so this is never null.
	 */
	private static ManagerConfig sConfig = new ManagerConfig();
	
	public static VipAPIStatus newVipApiInstance( AjaxStatus status){
		// Copies the code and message as they stand now; processDataResult rewrites them on the
		// status first, so the callback sees the business code, or TRANSFORM_ERROR (-103) for an empty body.
		VipAPIStatus apiStatus = new VipAPIStatus(status.getCode(), status.getMessage());
		return apiStatus;
	}
	
	/**
	 * Protected so the class can be subclassed but not created from unrelated packages; every
	 * member is static.
	 */
	protected AQueryCallbackUtil(){}
	
	public static void setConfig(ManagerConfig config){
		if(config != null){
			// Replaced under the class lock that getConfig also takes.
			synchronized (AQueryCallbackUtil.class) {
				sConfig = config;
			}
		}
	}
	
	public static ManagerConfig getConfig(){
		synchronized (AQueryCallbackUtil.class) {
			return sConfig;
		}
	}
	
	public static <T, R extends BaseResult<T>> void  get(String baseUrl, final Map<String, String> map, Class<R> clz, final VipAPICallback callBack){
		if(USING_OTHER_NET_API){
			sConfig.getNetApi().get(baseUrl, map, clz, callBack);
			return;
		}
		AQuery aq = new AQuery(BaseApplication.getAppContext());
		final ParametersUtils params = new ParametersUtils(map);
		// params is handed to the resolver before getReqURL and getHeaderMap are read, so the
		// query string is appended to the resolved base and the headers are read after resolution.
		final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
		if(!skipSmartRoute){
			baseUrl = smartRouteUtil.resolveUrlWithHeader(params);
		}
		aq.ajax(params.getReqURL(baseUrl), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
			@Override
			public void callback(String url, R object, AjaxStatus status) {
				// processDataResult runs first and may overwrite the status code with the business
				// code or a transform error, so markDown sees that code rather than the HTTP one;
				// for example HTTP 200 with result.code 401 gives markDown(401). If a callback
				// method throws, the wrapped exception escapes and markDown is skipped.
				processDataResult(object, status, callBack);
				smartRouteUtil.markDown(status.getCode());
			}
		});
	}
	
	/**
	 * Same flow as the map overload, with the parameters taken from a BaseParam.
	 */
	public static <T, R extends BaseResult<T>> void get(String baseUrl, BaseParam param, Class<R> clz, final VipAPICallback callBack){
		if(USING_OTHER_NET_API){
			sConfig.getNetApi().get(baseUrl, param, clz, callBack);
			return;
		}
		AQuery aq = new AQuery(BaseApplication.getAppContext());
		final ParametersUtils params = new ParametersUtils(param);
		final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
		if(!skipSmartRoute){
			baseUrl = smartRouteUtil.resolveUrlWithHeader(params);
		}
		aq.ajax(params.getReqURL(baseUrl), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
			@Override
			public void callback(String url, R object, AjaxStatus status) {
				processDataResult(object, status, callBack);
				smartRouteUtil.markDown(status.getCode());
			}
		});
	}
	
	public static <T, R extends BaseResult<T>> void get(String baseUrl, BaseParam param, String signKeyName, Class<R> clz, final VipAPICallback callBack){
		if(USING_OTHER_NET_API){
			sConfig.getNetApi().get(baseUrl, param, signKeyName, clz, callBack);
			return;
		}
		AQuery aq = new AQuery(BaseApplication.getAppContext());
		// signKeyName is given to ParametersUtils along with the param; the rest matches the
		// BaseParam overload.
		final ParametersUtils params = new ParametersUtils(param, signKeyName);
		final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
		if(!skipSmartRoute){
			baseUrl = smartRouteUtil.resolveUrlWithHeader(params);
		}
		aq.ajax(params.getReqURL(baseUrl), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
			@Override
			public void callback(String url, R object, AjaxStatus status) {
				processDataResult(object, status, callBack);
				smartRouteUtil.markDown(status.getCode());
			}
		});
	}
	
	/**
	 * 请求结果如果为结构化数据，使用VipAjaxCallback类来处理请求后的回调
	 * @param baseUrl
	 * @param clz
	 * @param callBack
	 */
	public static <T, R extends BaseResult<T>> void post(String baseUrl, final Map<String, ?> map, Class<R> clz, final VipAPICallback callBack){
		if(USING_OTHER_NET_API){
			sConfig.getNetApi().post(baseUrl, map, clz, callBack);
			return;
		}
		
		AQuery aq = new AQuery(BaseApplication.getAppContext());
		// The cast passes the map to the ParametersUtils constructor overload that takes Object.
		final ParametersUtils params = new ParametersUtils((Object) map);
		final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
		if(!skipSmartRoute){
			baseUrl = smartRouteUtil.resolveUrlWithHeader(params);
		}
		// If any value is a File, byte[] or InputStream, the caller's own map is posted so AQuery
		// can build a multipart body, and params.getReqMap() is not used; the headers still come
		// from params.
		aq.ajax(baseUrl, isMultiPart((Map) map) ? map : params.getReqMap(), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
			@Override
			public void callback(String url, R object, AjaxStatus status) {
				processDataResult(object, status, callBack);
				smartRouteUtil.markDown(status.getCode());
			}
		});
	}
	
	/**
	 * 请求结果如果为结构化数据，使用VipAjaxCallback类来处理请求后的回调
	 * @param baseUrl
	 * @param clz
	 * @param callBack
	 */
	public static <T, R extends BaseResult<T>> void post(String baseUrl, BaseParam param, Class<R> clz, final VipAPICallback callBack){
		if(USING_OTHER_NET_API){
			sConfig.getNetApi().post(baseUrl, param, clz, callBack);
			return;
		}
		AQuery aq = new AQuery(BaseApplication.getAppContext());
		final ParametersUtils params = new ParametersUtils(param);
		final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
		if(!skipSmartRoute){
			baseUrl = smartRouteUtil.resolveUrlWithHeader(params);
		}
		// Posts params.getReqMap() as the body; unlike the map overload there is no multipart
		// check.
		aq.ajax(baseUrl, params.getReqMap(), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
			@Override
			public void callback(String url, R object, AjaxStatus status) {
				processDataResult(object, status, callBack);
				smartRouteUtil.markDown(status.getCode());
			}
		});
	}
	
	
	/**
	 * Success needs HTTP 200, a non-null parsed result and sConfig.isAPISuccessCode(result.code);
	 * only then does onSuccess receive result.data. A null result or a rejected business code is
	 * written onto status and sent through processFailedData, so registered error handlers run.
	 * Any other HTTP code goes straight to onNetWorkError and skips the error handlers.
	 */
	public static <T, R extends BaseResult<T>> void processDataResult(R result, AjaxStatus status, VipAPICallback callBack){
		boolean isSuccess = false;
		try{
			if(200 == status.getCode()){
				T data = null;
				if(result == null){
					status.code(AjaxStatus.TRANSFORM_ERROR);
				}else{
					if(sConfig.isAPISuccessCode(result.code)){
						isSuccess = true;
						data = result.data;
					} else {
						// For example result.code 401 with its msg makes status report 401 and
						// that msg, so the handlers registered for 401 fire.
						status.code(result.code).message(result.msg);
					}
				}
				if(isSuccess){
					callBack.onSuccess(data);
				}else{
					processFailedData(status,callBack);
				}
			} else {
				callBack.onNetWorkError(newVipApiInstance(status));
			}
		} catch (Throwable e) {
			// Any Throwable from the callback, onSuccess included, is rethrown wrapped and leaves
			// the AQuery callback.
			throw new RuntimeException("VipAPICallback 's methods invoke error", e);
		}
	}
	/**
	 * Like get, but the response is parsed straight into clz with no BaseResult envelope and
	 * handled by processCommonResult.
	 */
	public static <T> void commonGet(String baseUrl, BaseParam param, Class<T> clz, final VipAPICallback callBack){
		if(USING_OTHER_NET_API){
			sConfig.getNetApi().commonget(baseUrl, param, clz, callBack);
			return;
		}
		AQuery aq = new AQuery(BaseApplication.getAppContext());
		final ParametersUtils params = new ParametersUtils(param);
		final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
		if(!skipSmartRoute){
			baseUrl = smartRouteUtil.resolveUrlWithHeader(params);
		}
		aq.ajax(params.getReqURL(baseUrl), clz, new VipAjaxCallback<T>(params.getHeaderMap()) {
			@Override
			public void callback(String url, T object, AjaxStatus status) {
				processCommonResult(object, status, callBack);
				smartRouteUtil.markDown(status.getCode());
			}
		});
	}
	
	public static <T> void commonGet(String baseUrl, BaseParam param, String signKeyName, Class<T> clz, final VipAPICallback callBack){
		if(USING_OTHER_NET_API){
			sConfig.getNetApi().commonget(baseUrl, param, signKeyName, clz, callBack);
			return;
		}
		AQuery aq = new AQuery(BaseApplication.getAppContext());
		final ParametersUtils params = new ParametersUtils(param, signKeyName);
		final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
		if(!skipSmartRoute){
			baseUrl = smartRouteUtil.resolveUrlWithHeader(params);
		}
		aq.ajax(params.getReqURL(baseUrl), clz, new VipAjaxCallback<T>(params.getHeaderMap()) {
			@Override
			public void callback(String url, T object, AjaxStatus status) {
				processCommonResult(object, status, callBack);
				smartRouteUtil.markDown(status.getCode());
			}
		});
	}

	public static <T> void commonPost(String baseUrl, BaseParam param, Class<T> clz, final VipAPICallback callBack){
		if(USING_OTHER_NET_API){
			sConfig.getNetApi().commonPost(baseUrl, param, clz, callBack);
			return;
		}
		AQuery aq = new AQuery(BaseApplication.getAppContext());
		final ParametersUtils params = new ParametersUtils(param);
		final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
		if(!skipSmartRoute){
			baseUrl = smartRouteUtil.resolveUrlWithHeader(params);
		}
		aq.ajax(baseUrl, params.getReqMap(), clz, new VipAjaxCallback<T>(params.getHeaderMap()) {
			@Override
			public void callback(String url, T object, AjaxStatus status) {
				processCommonResult(object, status, callBack);
				smartRouteUtil.markDown(status.getCode());
			}
		});
	}
	
	public static <T> void commonPost(String baseUrl, final Map<String, ?> paramMap, Class<T> clz, final VipAPICallback callBack){
		if(USING_OTHER_NET_API){
			sConfig.getNetApi().commonPost(baseUrl, paramMap, clz, callBack);
			return;
		}
		AQuery aq = new AQuery(BaseApplication.getAppContext());
		final ParametersUtils params = new ParametersUtils((Object) paramMap);
		final SmartRouteWrapper smartRouteUtil = new SmartRouteWrapper(baseUrl);
		if(!skipSmartRoute){
			baseUrl = smartRouteUtil.resolveUrlWithHeader(params);
		}
		aq.ajax(baseUrl, isMultiPart((Map) paramMap) ? paramMap : params.getReqMap(), clz, new VipAjaxCallback<T>(params.getHeaderMap()) {
			@Override
			public void callback(String url, T object, AjaxStatus status) {
				processCommonResult(object, status, callBack);
				smartRouteUtil.markDown(status.getCode());
			}
		});
	}
	
	/**
	 * Only the HTTP code decides: on 200 onSuccess gets result as it is, even null; any other code
	 * goes to processFailedData rather than onNetWorkError as in processDataResult, so error
	 * handlers are looked up by the HTTP code here.
	 */
	public static <T> void processCommonResult(T result, AjaxStatus status, VipAPICallback callBack){
		try{
			if(200 == status.getCode()){
				callBack.onSuccess(result);
			} else {
				processFailedData(status,callBack);
			}
		} catch (Throwable e) {
			throw new RuntimeException("VipAPICallback 's methods invoke error", e);
		}
	}
	
	/**
	 * Goes through AQuery directly, so USING_OTHER_NET_API and smart routing do not apply;
	 * fileCache(true) asks AQuery to keep the downloaded file on disk.
	 */
	public static void loadImage(String url, final VipAPICallback callBack){
		AQuery query = new AQuery(BaseApplication.getAppContext());
		query.ajax(url, Bitmap.class, new AjaxCallback<Bitmap>() {

			@Override
			public void callback(String url, Bitmap object, AjaxStatus status) {
				try {
					boolean isSuccess = false;
					if (200 == status.getCode()) {
						// A 200 response that did not decode into a Bitmap is reported as a
						// transform error through processFailedData.
						if (object == null) {
							status.code(AjaxStatus.TRANSFORM_ERROR);
						} else {
							isSuccess = true;
						}
						if (isSuccess) {
							callBack.onSuccess(object);
						} else {
							processFailedData(status, callBack);
						}
					} else {
						callBack.onNetWorkError(newVipApiInstance(status));
					}
				} catch (Throwable e) {
					throw new RuntimeException("VipAPICallback 's methods invoke error", e);
				}
			}
			 
		}.fileCache(true));
	}
	
	/**
	 * 返回被缓存了的图片路径或者并没有被缓存，返回为null
	 * @param url
	 * @return 
	 */
	public static String getImagePath(String url) {
		// Looks up the file for url under AQuery's cache directory for the app context, the
		// location setImageCache changes.
		File file = AQUtility.getCacheFile(AQUtility.getCacheDir(BaseApplication.getAppContext()), url);
		if (file != null) {
			return file.getAbsolutePath();
		}
		return null;
	}
	
	/**
	 * 处理请求失败的情况
	 * @param status
	 */
	public static void processFailedData(AjaxStatus status, VipAPICallback callback){
		// The same VipAPIStatus instance goes to the registered handlers first, then to
		// customErrorMessage, then to onFailed, so handlers act before the caller sees the
		// failure.
		VipAPIStatus apiStatus = newVipApiInstance(status);
		sConfig.handleError(apiStatus);
		callback.customErrorMessage(apiStatus);
		callback.onFailed(apiStatus);
	}
	
	/**
	 * Whether a map holds a value that only a multipart request can carry.
	 */
	private static boolean isMultiPart(Map<String, ?> map){
		// An empty map yields false and is posted as params.getReqMap().
		for(Object value : map.values()){
			if(value instanceof File || value instanceof byte[] || value instanceof InputStream){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 设置图片缓存目录
	 * @param dir 缓存路径目录
	 */
	public static void setImageCache(String dir){
		// dir must not be null, since new File(null) throws NullPointerException.
		AQUtility.setCacheDir(new File(dir));
	}
}
