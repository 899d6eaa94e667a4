/*
 * Keeps one static CartCreator whose inherited SDKBaseCreator getters hand out the module's
 * manager, controller and flow, while the three createDefault methods supply the stock classes.
 * The adapter creator is kept here in a static field of its own, beside the base class's parts.
 */
package com.synerel.sdk.cart;

import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.control.CartFlow;
import com.synerel.sdk.cart.control.CartManager;
import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.SDKBaseCreator;

/**
 * Holds the cart module's manager, controller, flow and adapter creator; an app replaces any of
 * them with its own subclass through the setters.
 */
public class CartCreator extends SDKBaseCreator<CartManager, CartController, CartFlow> {

	/**
	 * The single instance behind every static getter and setter of this class.
	 */
	private static final CartCreator sCreator = new CartCreator();
	private static CartAdapterCreator sAdapterCreator = new CartAdapterCreator();

	@Override
	protected CartManager createDefaultManager() {
		return new CartManager();
	}

	@Override
	protected CartController createDefaultController() {
		return new CartController();
	}

	@Override
	protected CartFlow createDefaultFlow() {
		return new CartFlow();
	}

	public static CartManager getCartManager() {
		return sCreator.getManager();
	}

	public static CartController getCartController() {
		return sCreator.getController();
	}

	public static void setCartController(CartController controller) {
		sCreator.setCustomController(controller);
	}

	public static CartFlow getCartFlow() {
		return sCreator.getFlow();
	}

	/**
	 * Synchronized on the class, so a creator set from one thread is seen by a getter on another
	 * thread.
	 */
	public static synchronized CartAdapterCreator getCartAdapterCreator() {
		return sAdapterCreator;
	}

	public static synchronized void setCartAdapterCreator(CartAdapterCreator adapterCreator) {
		// A null argument is ignored and the current creator stays in place.
		if (adapterCreator != null) {
			sAdapterCreator = adapterCreator;
		}
	}
}
