package com.synerel.sdk.returngoods.ui.adapter;

import com.synerel.sdk.cart.model.entity.cart.SizeInfo;

/**
 * A row of the return list: a line that can be returned (ReturnableGoodsItemData) or one that
 * cannot (UnReturnableGoodsItemData).
 */
public class ReturnGoodsListData {

	public Object data;

	/** num of at most maxNum pieces is returned for reason when selected. */
	public static class ReturnableGoodsItemData {
		public SizeInfo productSizeInfo;
		public int maxNum;
		public int num = 1;
		public String reason;
		public boolean selected;
	}

	public static class UnReturnableGoodsItemData {
		public SizeInfo productSizeInfo;
	}
}
