package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * Sets the quantity of the cart line of one size.
 */
public class ModifyCartParam extends VipBaseSecretParam {
	public String sizeId;
	public String num;
}
