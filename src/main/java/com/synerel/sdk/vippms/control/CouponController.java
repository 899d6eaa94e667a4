package com.synerel.sdk.vippms.control;

import android.content.Context;

import com.synerel.sdk.vippms.CouponCreator;

/**
 * Coupon operations; apps extend it with their coupon screens' requests.
 */
public class CouponController {

	public CouponManager getCouponManager() {
		return CouponCreator.getCouponManager();
	}

	/** Stops using the coupons applied to the cart. */
	public void cancelUse(Context context) {
		getCouponManager().setCurrentUsedCoupon(null);
	}
}
