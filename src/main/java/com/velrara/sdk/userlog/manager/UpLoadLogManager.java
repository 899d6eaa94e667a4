/*
 * Sends a log upload as a POST of four form fields to Config.UPLOAD_URL and reports the outcome
 * through the caller's callback. getUpLoadLogManager hands out one shared instance, created on the
 * first call. upload wraps the caller's callback. Every event passes through unchanged except
 * onFailed, where a status with code 0 and no message is turned into onSuccess.
 */
package com.velrara.sdk.userlog.manager;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.velrara.sdk.userlog.Config;
import com.velrara.sdk.userlog.model.entity.UploadLogEntity;
import com.velrara.sdk.userlog.model.request.UploadLogParam;

import java.util.HashMap;
import java.util.Map;

/**
 * @description: 上传日志 
 *
 */
public class UpLoadLogManager {
	private static UpLoadLogManager mUpLoadLogManager;

	private UpLoadLogManager() {
		
	}

	public static UpLoadLogManager getUpLoadLogManager() {
		if (mUpLoadLogManager == null) {
			mUpLoadLogManager = new UpLoadLogManager();
		}
		return mUpLoadLogManager;
	}

	/**
	 * 上传日志
	 * @param uploadParam
	 * @param callback
	 */
	public void upload(UploadLogParam uploadParam, VipAPICallback callback) {
		String url = Config.UPLOAD_URL;
		Map<String, Object> params = new HashMap<String, Object>();
		// The numeric timestamp is sent as its decimal string; the other three fields go into the
		// map as they are.
		params.put("timestamp", ""+uploadParam.timestamp);
		params.put("auth_code", uploadParam.auth_code);
		params.put("logfile", uploadParam.logfile);
		params.put("client_info", uploadParam.client_info);
		Class c = UploadLogEntity.class;
		VipAPICallback newCallBack = new VipAPICallback() {

			@Override
			public void onFailed(VipAPIStatus status) {
				// a failure without message and with code 0 is treated as success
				if (status != null && status.getMessage() == null && status.getCode() == 0) {
					// In this case the caller receives a bare new Object, not a parsed
					// UploadLogEntity, so success handlers must not cast it.
					callback.onSuccess(new Object());
				}else {
					callback.onFailed(status);
				}

			}

			@Override
			public void onNetWorkError(VipAPIStatus status) {
				callback.onNetWorkError(status);
			}

			@Override
			public void onNoResult() {
				callback.onNoResult();
			}

			@Override
			public void onResponse(VipAPIStatus status, Object entity) {
				callback.onResponse(status, entity);
			}

			@Override
			public void onSuccess(Object entity) {
				callback.onSuccess(entity);
			}

		};
		AQueryCallbackUtil.commonPost(url, params, c, newCallBack);
	}
	
}
