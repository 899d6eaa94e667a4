package com.synerel.sdk.vippms.model;

/**
 * A coupon. couponType "4" is free shipping, couponField "5" whole site; beginTime and endTime
 * are in seconds. status is "1" unused, "2" used, "4" expired; usable is "1" when the coupon
 * can be used on the current cart.
 */
public class CouponItem {
	public String couponSn;
	public String couponType;
	public String couponField;
	public String couponName;
	public String couponFav;
	public String couponFavDesc;
	public String useLimit;
	public String beginTime;
	public String endTime;
	public String pmsCouponType;
	public String status;
	public String usable;

	public String getCouponFav() {
		return couponFav;
	}

	public boolean isUsable() {
		return "1".equals(usable);
	}

	public boolean isUsedStatus() {
		return "2".equals(status);
	}

	public boolean isExpiredStatus() {
		return "4".equals(status);
	}
}
