/*
 * Request parameters naming, by ordersn, the order a return call concerns.
 */
package com.synerel.sdk.returngoods.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class ReturnOrderParam extends VipBaseSecretParam {
	public String ordersn;
}
