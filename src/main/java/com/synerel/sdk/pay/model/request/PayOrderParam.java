package com.synerel.sdk.pay.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * Asks for the Alipay order string that pays the orders ordersn (joined by commas).
 */
public class PayOrderParam extends VipBaseSecretParam {
	public String ordersn;
	public String appName;
	public String appVersion;
	public String clientType;
}
