/*
 * Query of the cancel request: the inherited user token and secret, plus ordersn.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CancelOrderParam extends VipBaseSecretParam {
	public String ordersn;
}
