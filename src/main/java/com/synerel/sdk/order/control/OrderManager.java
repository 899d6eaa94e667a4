/*
 * Sends the order list, detail and cancel requests through AQueryCallbackUtil and keeps the orders
 * from the last successful "all" load in mOrders. The list and detail requests wrap the caller's
 * callback to reshape the reply before passing it on. The cancel request hands the callback over
 * directly. OrderController reads getOrders to count and filter orders.
 */
package com.synerel.sdk.order.control;

import android.content.Context;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.CancelOrderParam;
import com.synerel.sdk.order.model.request.OrderDetailParam;
import com.synerel.sdk.order.model.request.OrderListParam;
import com.synerel.sdk.order.model.result.CancelOrderResult;
import com.synerel.sdk.order.model.result.OrderDetailResult;
import com.synerel.sdk.order.model.result.OrderListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Order requests, and the user's orders as last loaded in full.
 */
public class OrderManager {

	public static final String ORDER_LIST_URL = APIConfig.URL_PREFIX + "order/list/v1";
	public static final String ORDER_CANCEL_URL = APIConfig.URL_PREFIX + "order/cancel/v1";

	protected Context mContext = BaseApplication.getAppContext();

	/**
	 * Starts empty, so getOrders and getOrderBySn work before the first load; only a successful
	 * "all" load replaces it.
	 */
	protected List<Order> mOrders = new ArrayList<Order>();

	/** The orders of the last full load ("all"). */
	public List<Order> getOrders() {
		return mOrders;
	}

	/**
	 * Linear search that skips null entries and returns the first order with a matching number, or
	 * null on a miss.
	 */
	public Order getOrderBySn(String orderSn) {
		for (Order order : mOrders) {
			if (order != null && ObjectUtils.equals(order.orderSn, orderSn)) {
				return order;
			}
		}
		return null;
	}

	/**
	 * Loads the orders of param.type; a full load ("all") replaces the orders held.
	 */
	public void requestOrderList(final OrderListParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.get(ORDER_LIST_URL, param, OrderListResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				@SuppressWarnings("unchecked")
				List<Order> orders = data == null ? new ArrayList<Order>() : (List<Order>) data;
				// Only a full load replaces the held orders; for example, an "unpaid" load goes to
				// the callback and leaves mOrders as it was. The stored list is the same object
				// passed to the callback.
				if ("all".equals(param.type)) {
					mOrders = orders;
				}
				callback.onSuccess(orders);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				callback.onFailed(status);
			}
		});
	}

	/** The detail of one order; onSuccess receives the Order. */
	public void requestOrderDetail(OrderDetailParam param, final VipAPICallback callback) {
		AQueryCallbackUtil.get(APIConfig.GET_ORDER_DETAIL, param, OrderDetailResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				@SuppressWarnings("unchecked")
				List<Order> orders = (List<Order>) data;
				// The detail reply is a list; the callback gets its first order, or null when the
				// list is null or empty.
				callback.onSuccess(orders == null || orders.isEmpty() ? null : orders.get(0));
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				callback.onFailed(status);
			}
		});
	}

	/** Cancels an unpaid order; onSuccess receives the cancelled Order. */
	public void cancelOrder(CancelOrderParam param, VipAPICallback callback) {
		// Unlike the list and detail requests, this one is a POST, and the callback receives the
		// reply with no reshaping.
		AQueryCallbackUtil.post(ORDER_CANCEL_URL, param, CancelOrderResult.class, callback);
	}
}
