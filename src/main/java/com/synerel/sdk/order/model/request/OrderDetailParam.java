/*
 * Query of the order detail request: the inherited user token and secret, plus ordersn.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class OrderDetailParam extends VipBaseSecretParam {
	public String ordersn;
}
