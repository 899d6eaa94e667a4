/*
 * Used-coupon list: requests STATUS_HAS_USE coupons and supplies its own empty-list text.
 */
package com.jalsalia.vsdmj.vippms.fragment;

/**
 * 已使用的优惠券Fragment
 */
public class CouponHasUseFragment extends CouponBaseFragment {

	@Override
	public int getType() {
		return CouponBaseFragment.STATUS_HAS_USE;
	}

	@Override
	public String getEmptyTips() {
		return "暂无已使用的优惠券哦~";
	}
}
