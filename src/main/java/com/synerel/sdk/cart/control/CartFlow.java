/*
 * Opens CartMainActivity from any context. Outside an activity it adds FLAG_ACTIVITY_NEW_TASK,
 * which Android requires when starting an activity from a non-activity context.
 */
package com.synerel.sdk.cart.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cart.ui.activity.CartMainActivity;

/**
 * Where the cart screens open.
 */
public class CartFlow {

	public void enterCart(Context context) {
		Intent intent = new Intent(context, CartMainActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
