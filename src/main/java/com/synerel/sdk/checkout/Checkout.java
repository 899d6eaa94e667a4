package com.synerel.sdk.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.checkout.ui.CheckoutMainActivity;

/**
 * Static entry to the checkout.
 */
public class Checkout {

	/** Opens the checkout of the user's cart. */
	public static void gotoCheckout(Context context) {
		Intent intent = new Intent(context, CheckoutMainActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
