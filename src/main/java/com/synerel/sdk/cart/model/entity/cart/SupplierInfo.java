package com.synerel.sdk.cart.model.entity.cart;

import java.util.List;

/**
 * The cart lines of one supplier, grouped by brand.
 */
public class SupplierInfo {
	public Info info;
	public List<GoodsGroup> brandList;

	public List<GoodsGroup> getBrandList() {
		return brandList;
	}

	public Info getInfo() {
		return info;
	}

	/**
	 * vipSupplier is "1" for the shop's own supplier. freeFeeTips tells how far the supplier's
	 * goods are from free shipping; giftTips names a gift that comes with the goods.
	 */
	public static class Info {
		public String supplierId;
		public String supplierName;
		public String vipSupplier;
		public String freeFeeTips;
		public String giftTips;
		public Amounts amounts;

		public boolean isVIPSupplier() {
			return "1".equals(vipSupplier);
		}
	}

	public static class Amounts {
		public String payTotal;
	}
}
