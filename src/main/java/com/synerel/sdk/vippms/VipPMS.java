package com.synerel.sdk.vippms;

import android.content.Context;

import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;

/**
 * Static entry to the promotions (coupons) used on the cart.
 */
public class VipPMS {

	public static SelectPMSInfo getCurrentUsedSelectPMSInfo() {
		return VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
	}

	/** Stops using the promotion and reloads the cart. */
	public static void cancelUse(Context context) {
		VipPMSCreator.getVipPMSController().cancelUse(context);
	}

	/** Stops using the promotion without reloading the cart. */
	public static void cancelUseQuietly(Context context) {
		VipPMSCreator.getVipPMSController().cancelUseNotRefresh(context);
	}

	/**
	 * Opens the promotion picker for the cart described by param; the pick goes to callback.
	 */
	public static void enterSelectPMS(Context context, UsablePMSParam param, SelectPMSCallback callback) {
		VipPMSCreator.getVipPMSController().enterSelectPMS(context, callback);
	}
}
