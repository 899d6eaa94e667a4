package com.synerel.sdk.vippms.control;

import android.app.Activity;
import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.Cart;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.GiftCardCreator;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * The promotion in use on the cart. Picking one reloads the cart with it, which applies it.
 */
public class VipPMSController {

	protected SelectPMSInfo mSelectPMSInfo = new SelectPMSInfo();
	protected CouponItem mHaitaoCouponItem;
	protected Object mGiftCardInfo;
	protected SelectPMSCallback mSelectPMSCallback;

	public SelectPMSInfo getCurrentUsedSelectPMSInfo() {
		return mSelectPMSInfo;
	}

	/**
	 * Keeps the callback for the pick, then opens the picking screen.
	 */
	public void enterSelectPMS(Context context, SelectPMSCallback callback) {
		mSelectPMSCallback = callback;
		VipPMSCreator.getVipPMSFlow().enterSelectPMS(context);
	}

	/**
	 * Uses the chosen coupons and reloads the cart with them.
	 */
	public void dispatchChoosePMS(final Activity activity, List<CouponItem> coupons) {
		final Context context = activity.getApplicationContext();
		CouponCreator.getCouponController().cancelUse(context);
		GiftCardCreator.getGiftCardController().cancelUse(context);
		mSelectPMSInfo.setCoupons(coupons);
		CouponCreator.getCouponManager().setCurrentUsedCoupon(coupons);
		Cart.requestCartProducts(context, new VipAPICallback() {
			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.showError(context, status.getMessage());
			}
		});
		if (mSelectPMSCallback != null) {
			mSelectPMSCallback.onSelected(mSelectPMSInfo);
		}
	}

	public void dispatchChoosePMSUserCanceled() {
		if (mSelectPMSCallback != null) {
			mSelectPMSCallback.onUserCancel();
		}
	}

	/** Stops using the promotion and reloads the cart without it. */
	public void cancelUse(final Context context) {
		cancelUseNotRefresh(context);
		Cart.requestCartProducts(context, new VipAPICallback() {
			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.showError(context, status.getMessage());
			}
		});
	}

	/** Stops using the promotion without reloading the cart. */
	public void cancelUseNotRefresh(Context context) {
		CouponCreator.getCouponController().cancelUse(context);
		GiftCardCreator.getGiftCardController().cancelUse(context);
		mHaitaoCouponItem = null;
		mGiftCardInfo = null;
		mSelectPMSInfo.clear();
	}
}
