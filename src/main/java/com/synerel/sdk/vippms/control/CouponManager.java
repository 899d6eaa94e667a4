package com.synerel.sdk.vippms.control;

import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * Keeps the coupons applied to the cart; apps extend it with their coupon requests.
 */
public class CouponManager {

	private List<CouponItem> mCurrentUsedCoupon;

	/** The coupons in use, or null when none. */
	public List<CouponItem> getCurrentUsedCoupon() {
		return mCurrentUsedCoupon;
	}

	public void setCurrentUsedCoupon(List<CouponItem> coupons) {
		mCurrentUsedCoupon = coupons == null || coupons.isEmpty() ? null : coupons;
	}
}
