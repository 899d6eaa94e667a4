package com.synerel.sdk.order.model.result;

/**
 * The raw reply of putting an order's goods back in the cart; any HTTP 200 counts as done.
 */
public class AddOrderGoodsResult {
	public int code;
	public String msg;
}
