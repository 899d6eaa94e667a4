package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * Puts the goods of the order ordersn back into the cart of the given warehouse.
 */
public class AddOrderGoodsParam extends VipBaseSecretParam {
	public String ordersn;
	public String warehouse;
}
