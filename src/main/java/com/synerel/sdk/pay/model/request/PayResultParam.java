package com.synerel.sdk.pay.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * Hands Alipay's result string for the orders ordersn to the server, which checks it and marks
 * the orders paid.
 */
public class PayResultParam extends VipBaseSecretParam {
	public String ordersn;
	public String result;
}
