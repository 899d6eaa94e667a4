package com.synerel.sdk.order;

/**
 * Local broadcasts of the order module: ORDER_CREATE_ACTION after an order is placed,
 * ORDERS_REFRESH_ACTION after the order list is reloaded.
 */
public class OrderActionConstants {

	private static final String PREFIX = OrderActionConstants.class.getName() + ".";

	public static final String ORDER_CREATE_ACTION = PREFIX + "ORDER_CREATE_ACTION";

	public static final String ORDERS_REFRESH_ACTION = PREFIX + "ORDERS_REFRESH_ACTION";
}
