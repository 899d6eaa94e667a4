package com.synerel.sdk.order.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.order.ui.OrderDetailActivity;
import com.synerel.sdk.order.ui.OrderListActivity;
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.synerel.sdk.order.ui.OrderUnPaidDetailActivity;

/**
 * Where the order screens open. The detail and pay screens show the controller's current order
 * and current pay orders.
 */
public class OrderFlow {

	public void enterOrderPay(Context context) {
		start(context, new Intent(context, OrderPayActivity.class));
	}

	/** After a failed payment: the pay screen again, to retry. */
	public void enterPayFailedResult(Context context) {
		start(context, new Intent(context, OrderPayActivity.class));
	}

	/** After a payment the user left: the pay screen again. */
	public void enterPayCancelResult(Context context) {
		start(context, new Intent(context, OrderPayActivity.class));
	}

	public void enterOrderAllList(Context context) {
		OrderListActivity.startMe(context, OrderListActivity.TYPE_ALL);
	}

	public void enterOrderUnPaidList(Context context) {
		OrderListActivity.startMe(context, OrderListActivity.TYPE_UNPAID);
	}

	public void enterOrderUnReceiveList(Context context) {
		OrderListActivity.startMe(context, OrderListActivity.TYPE_UNRECEIVE);
	}

	public void enterOrderUnPaidDetail(Context context) {
		start(context, new Intent(context, OrderUnPaidDetailActivity.class));
	}

	public void enterOrderCommonDetail(Context context) {
		start(context, new Intent(context, OrderDetailActivity.class));
	}

	protected void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
