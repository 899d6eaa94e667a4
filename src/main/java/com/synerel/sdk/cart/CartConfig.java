package com.synerel.sdk.cart;

/**
 * Settings of the cart module: the most addresses a user may keep, and whether cross-border
 * orders are on (their consignee needs an id card).
 */
public class CartConfig {

	public static int maxAddressCount = 20;

	public static boolean haiTaoTransEnabled = false;
}
