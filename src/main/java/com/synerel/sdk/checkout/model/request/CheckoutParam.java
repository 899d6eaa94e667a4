package com.synerel.sdk.checkout.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * The cart's order to the address addressId, from warehouse.
 */
public class CheckoutParam extends VipBaseSecretParam {
	public String addressId;
	public String warehouse;
}
