package com.synerel.sdk.checkout.model.request;

/**
 * Places the cart's order; invoiceTitle is set when an invoice is wanted.
 */
public class CreateOrderParam extends CheckoutParam {
	public String invoiceTitle;
}
