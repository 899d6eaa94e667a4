/*
 * Expired-coupon list: requests STATUS_EXPIRE coupons and supplies its own empty-list text.
 */
package com.jalsalia.vsdmj.vippms.fragment;

/**
 * 已过期的优惠券Fragment
 */
public class CouponExpireFragment extends CouponBaseFragment {

	@Override
	public int getType() {
		return CouponBaseFragment.STATUS_EXPIRE;
	}

	@Override
	public String getEmptyTips() {
		return "暂无已过期的优惠券哦~";
	}
}
