package com.synerel.sdk.vippms.control.callback;

/**
 * The cart a promotion is picked for: its coupon supplier and totals.
 */
public class UsablePMSParam {
	public String supplierId;
	public String goodsTotal;
	public String payTotal;
}
