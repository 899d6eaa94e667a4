package com.synerel.sdk.vippms.control;

import android.content.Context;

/**
 * Gift card operations. The app's promotion screens offer coupons only, so no gift card is ever
 * applied and there is nothing to cancel.
 */
public class GiftCardController {

	public void cancelUse(Context context) {
	}
}
