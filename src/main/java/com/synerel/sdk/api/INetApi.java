/*
 * Mirrors the request overloads of AQueryCallbackUtil with the same parameters; when
 * USING_OTHER_NET_API is true each call there is forwarded here and AQueryCallbackUtil returns, so
 * an implementation must send the request and call the VipAPICallback itself, without smart
 * routing, processDataResult or the error handlers.
 */
package com.synerel.sdk.api;

import java.util.Map;

public interface INetApi {
	public <T> void commonPost(String baseUrl, BaseParam param, Class<T> clz, VipAPICallback callBack);
	public <T> void commonPost(String baseUrl, final Map<String, ?> map, Class<T> clz, VipAPICallback callBack);
	/**
	 * The K-typed methods expect a BaseResult envelope; the common ones parse into clz directly.
	 */
	public <T, K extends BaseResult<T>> void post(String baseUrl, final Map<String, ?> map, Class<K> clz, final VipAPICallback callBack);
	public <T, K extends BaseResult<T>> void post(String baseUrl, BaseParam param, Class<K> clz, final VipAPICallback callBack);
	
	public <T> void commonget(String baseUrl, BaseParam param, Class<T> clz, final VipAPICallback callBack);
	public <T> void commonget(String baseUrl, BaseParam param, String signKeyName, Class<T> clz, final VipAPICallback callBack);
	public <T, K extends BaseResult<T>> void get(String baseUrl, final Map<String, String> map, Class<K> clz, VipAPICallback callBack);
	public <T, K extends BaseResult<T>> void get(String baseUrl, BaseParam param, Class<K> clz, VipAPICallback callBack);
	public <T, K extends BaseResult<T>> void get(String baseUrl, BaseParam param, String signKeyName, Class<K> clz, VipAPICallback callBack);
	
}
