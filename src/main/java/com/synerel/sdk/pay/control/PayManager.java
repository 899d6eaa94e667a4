/*
 * Sends the two server calls of an Alipay payment. requestAlipayOrderInfo posts the pay parameters
 * and reads the reply as a PayOrderInfoResponse; postAlipayResult posts Alipay's result string and
 * reads a BaseResponse. Both hand the caller's callback straight to AQueryCallbackUtil.post.
 */
package com.synerel.sdk.pay.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.pay.model.request.PayOrderParam;
import com.synerel.sdk.pay.model.request.PayResultParam;
import com.synerel.sdk.pay.model.response.BaseResponse;
import com.synerel.sdk.pay.model.response.PayOrderInfoResponse;

/**
 * The pay requests around an Alipay payment.
 */
public class PayManager {

	public static final String ALIPAY_ORDER_URL = APIConfig.URL_PREFIX + "pay/alipay/v1";
	public static final String ALIPAY_RESULT_URL = APIConfig.URL_PREFIX + "pay/alipay/result/v1";

	/** onSuccess receives the order string for Alipay. */
	public void requestAlipayOrderInfo(PayOrderParam param, VipAPICallback callback) {
		AQueryCallbackUtil.post(ALIPAY_ORDER_URL, param, PayOrderInfoResponse.class, callback);
	}

	/**
	 * onSuccess means the server accepted the result.
	 */
	public void postAlipayResult(PayResultParam param, VipAPICallback callback) {
		AQueryCallbackUtil.post(ALIPAY_RESULT_URL, param, BaseResponse.class, callback);
	}
}
