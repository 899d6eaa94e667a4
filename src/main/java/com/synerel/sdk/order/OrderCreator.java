/*
 * Static getters and setters forward to one shared instance. Its base class SDKBaseCreator
 * receives the three create-default methods, which build the stock OrderManager, OrderController
 * and OrderFlow.
 */
package com.synerel.sdk.order;

import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.control.OrderFlow;
import com.synerel.sdk.order.control.OrderManager;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * Holds the order module's manager, controller and flow; an app replaces any of them with its own
 * subclass through the setters.
 */
public class OrderCreator extends SDKBaseCreator<OrderManager, OrderController, OrderFlow> {

	/**
	 * Created when the class loads; every static accessor below goes through this one instance.
	 */
	private static final OrderCreator sCreator = new OrderCreator();

	@Override
	protected OrderManager createDefaultManager() {
		return new OrderManager();
	}

	@Override
	protected OrderController createDefaultController() {
		return new OrderController();
	}

	@Override
	protected OrderFlow createDefaultFlow() {
		return new OrderFlow();
	}

	public static OrderManager getOrderManager() {
		return sCreator.getManager();
	}

	public static void setOrderManager(OrderManager manager) {
		sCreator.setCustomManager(manager);
	}

	public static OrderController getOrderController() {
		return sCreator.getController();
	}

	public static void setOrderController(OrderController controller) {
		sCreator.setCustomController(controller);
	}

	public static OrderFlow getOrderFlow() {
		return sCreator.getFlow();
	}

	public static void setOrderFlow(OrderFlow flow) {
		sCreator.setCustomFlow(flow);
	}
}
