package com.synerel.sdk.returngoods.control;

import android.content.Context;

import com.synerel.sdk.returngoods.ui.ReturnGoodsActivity;

/**
 * Where the return screens open, for the order controller's current order.
 */
public class ReturnFlow {

	/** The goods of the order that can be returned. */
	public void enterReturnGoods(Context context) {
		ReturnGoodsActivity.startMe(context);
	}

	/**
	 * The state of the order's return. The SDK has no such screen of its own: an app sets a flow
	 * that opens its screen (ReturnCreator.setReturnFlow).
	 */
	public void enterReturnDetail(Context context) {
	}
}
