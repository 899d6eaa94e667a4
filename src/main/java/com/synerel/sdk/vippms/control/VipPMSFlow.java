package com.synerel.sdk.vippms.control;

import android.content.Context;

/**
 * Where the promotion screens open. The SDK has no such screens of its own: an app sets its flow
 * with VipPMSCreator.setVipPMSFlow.
 */
public class VipPMSFlow {

	/** The user's promotions (coupon list). */
	public void enterPMS(Context context) {
	}

	/** Picking a promotion for the cart; the result goes to VipPMSController.dispatchChoosePMS. */
	public void enterSelectPMS(Context context) {
	}
}
