package com.synerel.sdk.cart.model.entity.cart;

/**
 * The cart's summary: remainingTime in seconds until the reservation ends, count of pieces,
 * skuCount of lines, and the money totals.
 */
public class CartDetail {
	public String remainingTime;
	public String count;
	public String skuCount;
	public Amounts amounts;

	public static class Amounts {
		public String goodsTotal;
		public String couponTotal;
		public String payTotal;
	}
}
