/*
 * Builds a LogisticsParam from the session user's token and secret plus the order number, then
 * sends a GET to LOGISTICS_URL that expects a LogisticsResult. The caller's callback goes to
 * AQueryCallbackUtil unchanged, so whatever it delivers reaches LogisticsActivity.
 */
package com.synerel.sdk.logistics.control;

import android.content.Context;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.logistics.model.request.LogisticsParam;
import com.synerel.sdk.logistics.model.result.LogisticsResult;
import com.synerel.sdk.session.Session;

public class LogisticsController {

	public static final String LOGISTICS_URL = APIConfig.URL_PREFIX + "order/logistics/v1";

	/** onSuccess receives the Logistics of the order. */
	public void requestLogistics(Context context, String orderSn, VipAPICallback callback) {
		LogisticsParam param = new LogisticsParam();
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		param.ordersn = orderSn;
		AQueryCallbackUtil.get(LOGISTICS_URL, param, LogisticsResult.class, callback);
	}
}
