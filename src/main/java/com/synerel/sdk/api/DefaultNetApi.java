/*
 * Implements every INetApi method with an empty body, so nothing is sent and the VipAPICallback is
 * never invoked. Installed through ManagerConfig.setNetApi while
 * AQueryCallbackUtil.USING_OTHER_NET_API is true, it turns each request into a no-op, because
 * AQueryCallbackUtil returns right after delegating.
 */
package com.synerel.sdk.api;

import java.util.Map;

public class DefaultNetApi implements INetApi {

	public DefaultNetApi(){
		
	}
	
	/**
	 * Like every method here, returns without calling callBack, so a caller waiting on it gets no
	 * reply.
	 */
	@Override
	public <T> void commonPost(String baseUrl, BaseParam param, Class<T> clz,
			VipAPICallback callBack) {
	}

	@Override
	public <T> void commonPost(String baseUrl, Map<String, ?> map,
			Class<T> clz, VipAPICallback callBack) {
	}

	@Override
	public <T, K extends BaseResult<T>> void post(String baseUrl,
			Map<String, ?> map, Class<K> clz, VipAPICallback callBack) {
		
	}

	@Override
	public <T, K extends BaseResult<T>> void post(String baseUrl,
			BaseParam param, Class<K> clz, VipAPICallback callBack) {
		
	}

	@Override
	public <T> void commonget(String baseUrl, BaseParam param, Class<T> clz,
			VipAPICallback callBack) {
		
	}

	@Override
	public <T> void commonget(String baseUrl, BaseParam param,
			String signKeyName, Class<T> clz, VipAPICallback callBack) {
		
		
	}

	@Override
	public <T, K extends BaseResult<T>> void get(String baseUrl,
			Map<String, String> map, Class<K> clz, VipAPICallback callBack) {
		
	}

	@Override
	public <T, K extends BaseResult<T>> void get(String baseUrl,
			BaseParam param, Class<K> clz, VipAPICallback callBack) {
		
	}

	@Override
	public <T, K extends BaseResult<T>> void get(String baseUrl,
			BaseParam param, String signKeyName, Class<K> clz, VipAPICallback callBack) {
		
	}

}
