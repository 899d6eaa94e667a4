/*
 * Sends the start-up info GET request. It relays each of five events (success, failure, network
 * error, no result and raw response) to the caller after the base class has handled it.
 */
package com.jalsalia.vsdmj.control.startup;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.vsdmj.common.ApiConfig;
import com.jalsalia.vsdmj.model.request.StartUpParams;
import com.jalsalia.vsdmj.model.result.StartUpResult;

public class StartUpManager {

	/**
	 * 获取启动页信息
	 */
	public void getStartUpInfo(StartUpParams params, final VipAPICallback callback) {
		AQueryCallbackUtil.get(ApiConfig.API_GET_STARTUP_INFO, params, StartUpResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				// Every relay calls callback without a null check, so callers must pass one.
				callback.onSuccess(obj);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				callback.onFailed(status);
			}

			@Override
			public void onNetWorkError(VipAPIStatus status) {
				super.onNetWorkError(status);
				callback.onNetWorkError(status);
			}

			@Override
			public void onNoResult() {
				super.onNoResult();
				callback.onNoResult();
			}

			@Override
			public void onResponse(VipAPIStatus status, Object obj) {
				super.onResponse(status, obj);
				callback.onResponse(status, obj);
			}

		});
	}

}
