package com.synerel.sdk.cart.control;

/**
 * Local broadcasts of the cart: CART_REFRESH once the cart's content is reloaded, and
 * CART_TIMER_REFRESH when its remaining time may have changed.
 */
public class CartActionConstants {

	private static final String PREFIX = CartActionConstants.class.getName() + ".";

	public static final String CART_REFRESH = PREFIX + "CART_REFRESH";

	public static final String CART_TIMER_REFRESH = PREFIX + "CART_TIMER_REFRESH";
}
