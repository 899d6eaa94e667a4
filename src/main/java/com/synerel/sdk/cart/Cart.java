/*
 * Forwards each call to the controller or flow that CartCreator returns at the moment of the call,
 * so a controller set through CartCreator.setCartController takes effect here without any change
 * to this class.
 */
package com.synerel.sdk.cart;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.result.CartInfo;

/**
 * Static entry to the cart for other modules; it goes to CartCreator's controller and flow.
 */
public class Cart {

	public static CartDetail getCartDetail() {
		return CartCreator.getCartController().getCartDetail();
	}

	public static CartInfo getCartInfo() {
		return CartCreator.getCartController().getCartInfo();
	}

	/** Milliseconds left before the cart's reservation ends. */
	public static long getRemainingTime() {
		return CartCreator.getCartController().getRemainingTime();
	}

	public static String getUserCartId() {
		return CartCreator.getCartController().getUserCartId();
	}

	/**
	 * The callback's onSuccess runs only after the controller has rescheduled the expiry reload
	 * and sent the cart broadcasts, so the callback already sees the new cart.
	 */
	public static void requestCartProducts(Context context, VipAPICallback callback) {
		CartCreator.getCartController().requestCartProducts(context, callback);
	}

	public static void addToCart(Context context, String sizeId, String num, VipAPICallback callback) {
		CartCreator.getCartController().addToCart(context, sizeId, num, callback);
	}

	public static void enterCart(Context context) {
		CartCreator.getCartFlow().enterCart(context);
	}
}
