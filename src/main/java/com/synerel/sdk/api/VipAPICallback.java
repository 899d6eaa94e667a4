package com.synerel.sdk.api;

import android.os.Handler;

/**
 * The result of an API call. Every method does nothing by default, except onNetWorkError, which
 * reports the failure through onFailed.
 */
public class VipAPICallback {

	private Handler mNetworkHandler;

	public VipAPICallback() {
	}

	public VipAPICallback(Handler handler) {
		mNetworkHandler = handler;
	}

	public Handler getNetworkHandler() {
		return mNetworkHandler;
	}

	public void onSuccess(Object data) {
	}

	public void onFailed(VipAPIStatus status) {
	}

	public void onNetWorkError(VipAPIStatus status) {
		onFailed(status);
	}

	public void onNoResult() {
	}

	public void onResponse(VipAPIStatus status, Object data) {
	}

	public void customErrorMessage(VipAPIStatus status) {
	}
}
