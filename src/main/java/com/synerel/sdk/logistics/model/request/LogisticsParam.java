/*
 * Query of the logistics request: the inherited user token and secret, plus ordersn.
 */
package com.synerel.sdk.logistics.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class LogisticsParam extends VipBaseSecretParam {
	public String ordersn;
}
