package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;

/**
 * Rows of the orders paid but not received.
 */
public class OrderUnReceiveListAdapter extends OrderAllListAdapter {

	public OrderUnReceiveListAdapter(Context context) {
		super(context);
	}
}
