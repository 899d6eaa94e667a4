package com.synerel.sdk.returngoods.model.entity;

import com.synerel.sdk.cart.model.entity.cart.SizeInfo;

/**
 * One line of an order as offered for return; productSizeInfo.num is the most that can be
 * returned.
 */
public class ReturnGoods {
	public SizeInfo productSizeInfo;
	public boolean returnable;
}
