package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * Asks for the user's cart. couponType, favourableId and brandCoupon name the coupons to apply:
 * couponType "1" when coupons are used, favourableId the whole-site coupon sns and brandCoupon the
 * brand coupon sns, each list joined by commas.
 */
public class GetCartParam extends VipBaseSecretParam {
	public String warehouse;
	public String vipChannel;
	public String source;
	public String couponType;
	public String favourableId;
	public String brandCoupon;
}
