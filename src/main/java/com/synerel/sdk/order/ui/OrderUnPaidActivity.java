package com.synerel.sdk.order.ui;

/**
 * The list of unpaid orders.
 */
public class OrderUnPaidActivity extends OrderListActivity {

	@Override
	protected int getType() {
		return TYPE_UNPAID;
	}
}
