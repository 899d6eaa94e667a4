/*
 * Keeps one offset between the server clock and the device clock. getServiceTime asks for the
 * server time. A success, or a failure that stops retrying, ends in setTimeGapWithServerTime,
 * which stores server time minus device time and puts its negation into
 * ParametersUtils.time_delta. A failure retries while the network is up and the counter allows;
 * after that, the device clock stands in and the offset drops to about zero. A non-zero server
 * value sets hasUpdated to true, and any failure sets it to false.
 */
package com.jalsalia.vsdmj.control.common;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.vsdmj.DmApplication;
import com.jalsalia.vsdmj.model.request.ServerTimeParams;
import com.jalsalia.vsdmj.model.result.ServerTimeResult;

public class ServerTimeControl {

	/** 获取服务器时间接口 */
	public static final String SERVER_TIME_URL = APIConfig.URL_PREFIX + "common/now_time/v1";

	/** 最大请求次数 **/
	private final  static int MAX_REQUEST_COUNT = 3;

	private static ServerTimeControl mInstance;

	/**
	 * Server time minus device time in milliseconds. It is 0 until first set, and near 0 after a
	 * fallback to the device clock.
	 */
	private long timeGapWithServerTime = 0;
	/** 服务器时间是否已经更新 **/
	private boolean mHasUpdated = false;

	// 已请求次数
	private int mRequestCount = 0;

	/**
	 * Built on first use; synchronized, so first calls made at the same time still create only one
	 * instance.
	 */
	public static synchronized ServerTimeControl getInstance() {
		if (null == mInstance) {
			mInstance = new ServerTimeControl();
		}
		return mInstance;
	}

	/**
	 * 获取服务器时间
	 */
	public void getServiceTime() {
		getServiceTime(null);
	}

	/**
	 * 获取服务器时间
	 * 
	 * @param callback
	 */
	public void getServiceTime(final VipAPICallback callback) {
		// The counter goes up before every request, including retries, and is reset to 0 when a
		// non-zero server time arrives or retrying stops. With MAX_REQUEST_COUNT 3 and the <= check, up to four
		// requests go out in a row.
		mRequestCount++;
		ServerTimeParams params = new ServerTimeParams();
		AQueryCallbackUtil.get(SERVER_TIME_URL, params, ServerTimeResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object obj) {
				if (obj != null) {
					// The result is read as a numeric string. A result that yields 0 counts as no
					// server time.
					long serverTime = NumberUtils.getLong((String) obj);
					if (serverTime != 0) {
						setTimeGapWithServerTime(serverTime);
						mHasUpdated = true;
						// 将计数还原为0，方便下次计数
						mRequestCount = 0;
					} else {
						// Passing the device clock as server time makes the gap about 0, so API
						// time falls back to local time.
						long curTime = System.currentTimeMillis();
						setTimeGapWithServerTime(curTime);
					}
				} else {
					long curTime = System.currentTimeMillis();
					setTimeGapWithServerTime(curTime);
				}
				if (callback != null) {
					callback.onSuccess(obj);
				}
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				super.onFailed(status);
				mHasUpdated = false;
				// The caller's callback hears only this first failure. Retries pass null, so their
				// outcomes reach no callback.
				if (callback != null) {
					callback.onFailed(status);
				}
				if (Utils.isNetworkAvailable(DmApplication.getAppContext()) && mRequestCount <= MAX_REQUEST_COUNT) {
					getServiceTime(null);
				} else {
					mRequestCount = 0;
					long curTime = System.currentTimeMillis();
					setTimeGapWithServerTime(curTime);
				}
			}
		});
	}

	public long getTimeGapWithServerTime() {
		return timeGapWithServerTime;
	}

	public void setTimeGapWithServerTime(long serverTime) {
		// Example: server 1,000,500 and device 1,000,000 give a gap of 500, so time_delta becomes
		// -500.
		timeGapWithServerTime = serverTime - System.currentTimeMillis();
		// 更新 api 的时间参数
		ParametersUtils.time_delta = 0 - timeGapWithServerTime;
	}

	public boolean hasUpdated() {
		return mHasUpdated;
	}

}
