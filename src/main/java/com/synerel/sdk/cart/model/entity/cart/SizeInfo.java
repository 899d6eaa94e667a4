package com.synerel.sdk.cart.model.entity.cart;

import android.text.TextUtils;

/**
 * One size of a product with its quantity: a cart line, a history entry or an order line. id is
 * the line's id, cartId the cart's; num is a String. returnedGood is the return state text of an
 * order line, empty when none.
 */
public class SizeInfo {
	public String id;
	public String cartId;
	public String num;
	public String productId;
	public String returnedGood;
	public ProductInfo productInfo;

	public boolean showReturnState() {
		return !TextUtils.isEmpty(returnedGood);
	}

	public static class ProductInfo {
		public String sizeId;
		public String image;
		public String name;
		public String sizeName;
		public String brandName;
		public String jalsaliaPrice;
	}
}
