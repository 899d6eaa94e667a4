package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * Removes the cart line of one size.
 */
public class DeleteProductParam extends VipBaseSecretParam {
	public String sizeId;
}
