package com.synerel.sdk.checkout.model;

import android.text.TextUtils;

import com.synerel.sdk.base.utils.NumberUtils;

import java.util.List;

/**
 * What the order to be placed from the cart would cost.
 */
public class CheckoutInfo {

	public AmountTotalInfo amount;

	/**
	 * The totals: goods, activity discount, coupons, shipping and what is paid, plus the saving
	 * against market prices. amountList holds one entry per supplier with its name and shipping
	 * fee.
	 */
	public static class AmountTotalInfo {
		public String goodsTotal;
		public String activeFavTotal;
		public String couponTotal;
		public String shippingFee;
		public String payTotal;
		public String savingGoodsTotal;
		public String supplierName;
		public List<AmountTotalInfo> amountList;

		public boolean hasActiveFavTotal() {
			return !TextUtils.isEmpty(activeFavTotal) && NumberUtils.getLong(activeFavTotal.replace(".", "")) > 0;
		}
	}
}
