package com.synerel.sdk.order.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.CancelOrderParam;
import com.synerel.sdk.order.model.request.OrderDetailParam;
import com.synerel.sdk.order.model.request.OrderListParam;
import com.synerel.sdk.session.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * The order operations for the screens. currentOrder is the order a detail screen shows; the
 * current pay orders are the ones the pay screen pays.
 */
public class OrderController {

	protected Order currentOrder;
	protected List<Order> mCurrentPayOrders = new ArrayList<Order>();
	protected int mUnPaidNumber;
	protected int mUnReceiveNumber;

	public OrderManager getOrderManager() {
		return OrderCreator.getOrderManager();
	}

	public Order getCurrentOrder() {
		return currentOrder;
	}

	public void setCurrentOrder(Order order) {
		currentOrder = order;
	}

	public List<Order> getCurrentPayOrders() {
		return mCurrentPayOrders;
	}

	public void setCurrentPayOrders(List<Order> orders) {
		mCurrentPayOrders = orders == null ? new ArrayList<Order>() : orders;
	}

	public int getUnPaidNumber() {
		return mUnPaidNumber;
	}

	public int getUnReceiveNumber() {
		return mUnReceiveNumber;
	}

	/** The unpaid orders among those last loaded in full. */
	public List<Order> getUnPaidOrders() {
		List<Order> unPaid = new ArrayList<Order>();
		for (Order order : getOrderManager().getOrders()) {
			if (order != null && order.isUnPaid()) {
				unPaid.add(order);
			}
		}
		return unPaid;
	}

	/** Opens the pay screen for the current pay orders. */
	public void showOrderPay(Context context) {
		OrderCreator.getOrderFlow().enterOrderPay(context);
	}

	/**
	 * Loads all the user's orders and counts the unpaid and the not received ones.
	 */
	public void requestOrders(Context context, final VipAPICallback callback) {
		OrderListParam param = fillUser(new OrderListParam());
		param.type = "all";
		getOrderManager().requestOrderList(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				int unPaid = 0;
				int unReceive = 0;
				for (Order order : getOrderManager().getOrders()) {
					if (order.isUnPaid()) {
						unPaid++;
					} else if (order.isUnReceive()) {
						unReceive++;
					}
				}
				mUnPaidNumber = unPaid;
				mUnReceiveNumber = unReceive;
				callback.onSuccess(data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				callback.onFailed(status);
			}
		});
	}

	/** Loads the orders of one list: "all", "unpaid" or "unreceive". */
	public void requestOrderList(Context context, String type, VipAPICallback callback) {
		OrderListParam param = fillUser(new OrderListParam());
		param.type = type;
		getOrderManager().requestOrderList(param, callback);
	}

	/**
	 * Loads one order's detail; it becomes the current order.
	 */
	public void requestOrderDetail(final Context context, String orderSn, final VipAPICallback callback) {
		final OrderDetailParam param = fillUser(new OrderDetailParam());
		param.ordersn = orderSn;
		getOrderManager().requestOrderDetail(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					currentOrder = (Order) data;
				}
				onRequestOrderDetailSuccess(context, param, callback, data, (Order) data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onRequestOrderDetailFailed(context, param, callback, status, currentOrder);
			}
		});
	}

	protected void onRequestOrderDetailSuccess(Context context, OrderDetailParam param, VipAPICallback callback, Object data, Order order) {
		callback.onSuccess(order);
	}

	protected void onRequestOrderDetailFailed(Context context, OrderDetailParam param, VipAPICallback callback, VipAPIStatus status, Order order) {
		callback.onFailed(status);
	}

	/** Cancels an unpaid order; onSuccess receives the cancelled order. */
	public void cancelOrder(Context context, String orderSn, VipAPICallback callback) {
		CancelOrderParam param = fillUser(new CancelOrderParam());
		param.ordersn = orderSn;
		getOrderManager().cancelOrder(param, callback);
	}

	protected <T extends VipBaseSecretParam> T fillUser(T param) {
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		return param;
	}
}
