/*
 * Unused-coupon list: requests STATUS_CAN_USE coupons and supplies its own empty-list text.
 */
package com.jalsalia.vsdmj.vippms.fragment;

/**
 * 未使用优惠券Fragment
 */
public class CouponNoUseFragment extends CouponBaseFragment {

	@Override
	public int getType() {
		return CouponBaseFragment.STATUS_CAN_USE;
	}

	@Override
	public String getEmptyTips() {
		return "暂无未使用的优惠券哦~";
	}
}
