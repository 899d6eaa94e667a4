package com.synerel.sdk.vippms.control.callback;

/**
 * The kind of promotion in use on the cart.
 */
public enum VipPMSType {
	None,
	Coupon,
	GiftCard
}
