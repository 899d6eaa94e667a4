package com.synerel.sdk.vippms.control.callback;

import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * The promotion in use: its type and, for coupons, the chosen ones.
 */
public class SelectPMSInfo {
	private VipPMSType mType = VipPMSType.None;
	public List<CouponItem> selectedCoupon;

	public VipPMSType getType() {
		return mType;
	}

	public void setCoupons(List<CouponItem> coupons) {
		mType = VipPMSType.Coupon;
		selectedCoupon = coupons;
	}

	/**
	 * True while coupons are chosen.
	 */
	public boolean isValid() {
		return mType == VipPMSType.Coupon && selectedCoupon != null && !selectedCoupon.isEmpty();
	}

	public void clear() {
		mType = VipPMSType.None;
		selectedCoupon = null;
	}
}
