package com.synerel.sdk.order;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;

/**
 * Static entry to the user's orders for other modules.
 */
public class Order {

	/** Loads all orders and counts the unpaid and the not received ones. */
	public static void requestOrders(Context context, VipAPICallback callback) {
		OrderCreator.getOrderController().requestOrders(context, callback);
	}

	public static int getUnPaidNumber() {
		return OrderCreator.getOrderController().getUnPaidNumber();
	}

	public static int getUnReceiverNumber() {
		return OrderCreator.getOrderController().getUnReceiveNumber();
	}

	/** Reloads the orders, then sends ORDERS_REFRESH_ACTION. */
	public static void refreshOrder(Context context) {
		requestOrders(context, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				LocalBroadcasts.sendLocalBroadcast(OrderActionConstants.ORDERS_REFRESH_ACTION);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
			}
		});
	}

	public static void showOrderAll(Context context) {
		OrderCreator.getOrderFlow().enterOrderAllList(context);
	}
}
