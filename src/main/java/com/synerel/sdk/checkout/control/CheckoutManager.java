package com.synerel.sdk.checkout.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.checkout.model.request.CheckoutParam;
import com.synerel.sdk.checkout.model.request.CreateOrderParam;
import com.synerel.sdk.checkout.model.result.CheckoutInfoResult;
import com.synerel.sdk.checkout.model.result.CreateOrderResult;

/**
 * The checkout requests. The server places the order from the user's cart with the coupons
 * applied to it.
 */
public class CheckoutManager {

	public static final String CHECKOUT_INFO_URL = APIConfig.URL_PREFIX + "checkout/info/v1";
	public static final String CREATE_ORDER_URL = APIConfig.URL_PREFIX + "order/create/v1";

	/** onSuccess receives the CheckoutInfo. */
	public void requestCheckoutInfo(CheckoutParam param, VipAPICallback callback) {
		AQueryCallbackUtil.get(CHECKOUT_INFO_URL, param, CheckoutInfoResult.class, callback);
	}

	/** onSuccess receives the Order placed. */
	public void createOrder(CreateOrderParam param, VipAPICallback callback) {
		AQueryCallbackUtil.post(CREATE_ORDER_URL, param, CreateOrderResult.class, callback);
	}
}
