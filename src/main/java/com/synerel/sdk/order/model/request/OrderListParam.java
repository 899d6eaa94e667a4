package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * type is "all", "unpaid" or "unreceive".
 */
public class OrderListParam extends VipBaseSecretParam {
	public String type;
}
