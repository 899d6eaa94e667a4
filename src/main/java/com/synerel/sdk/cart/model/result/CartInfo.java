package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;

import java.util.List;

/**
 * The whole cart: its summary and its lines by supplier.
 */
public class CartInfo {
	public CartDetail cartInfo;
	public List<SupplierInfo> supplierList;

	/**
	 * The supplier whose goods coupons apply to: the shop's own supplier, else the first one.
	 */
	public String getSupplierIdForPMS() {
		if (supplierList == null || supplierList.isEmpty()) {
			return null;
		}
		for (SupplierInfo supplier : supplierList) {
			if (supplier.info != null && supplier.info.isVIPSupplier()) {
				return supplier.info.supplierId;
			}
		}
		SupplierInfo first = supplierList.get(0);
		return first.info == null ? null : first.info.supplierId;
	}

	public String getGoodsTotal() {
		return cartInfo == null || cartInfo.amounts == null ? null : cartInfo.amounts.goodsTotal;
	}

	public String getPayTotal() {
		return cartInfo == null || cartInfo.amounts == null ? null : cartInfo.amounts.payTotal;
	}
}
