package com.synerel.sdk.cart.model.entity.cart;

import java.util.List;

/**
 * The cart lines of one brand.
 */
public class GoodsGroup {
	public String brandId;
	public List<SizeInfo> sizeList;

	public List<SizeInfo> getSizeList() {
		return sizeList;
	}
}
