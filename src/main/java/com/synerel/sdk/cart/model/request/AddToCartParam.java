package com.synerel.sdk.cart.model.request;

/**
 * Adds num pieces of one size to the cart; the other fields are those of the cart request that
 * follows the add.
 */
public class AddToCartParam extends GetCartParam {
	public String sizeId;
	public String num;
}
