/*
 * Builds each request's params, hands them to the CartManager that CartCreator returns, and wraps
 * the caller's callback so a success goes through a per-operation onXxxSuccess hook that
 * subclasses may override. The get and add requests also carry the warehouse, channel, source and
 * selected coupons, while the update, delete and history requests carry only the user's token and
 * secret. A main-thread handler holds at most one pending reload, which doOnCartRefreshed
 * reschedules after every change. Failures go straight to the caller.
 */
package com.synerel.sdk.cart.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.model.entity.cart.CartDetail;
import com.synerel.sdk.cart.model.entity.cart.SizeInfo;
import com.synerel.sdk.cart.model.entity.cart.SupplierInfo;
import com.synerel.sdk.cart.model.request.AddToCartParam;
import com.synerel.sdk.cart.model.request.DeleteProductParam;
import com.synerel.sdk.cart.model.request.GetCartHistoryParam;
import com.synerel.sdk.cart.model.request.GetCartParam;
import com.synerel.sdk.cart.model.request.ModifyCartParam;
import com.synerel.sdk.cart.model.request.PostDelCartHistoryParam;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.order.model.request.AddOrderGoodsParam;
import com.synerel.sdk.order.model.result.AddOrderGoodsResult;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.vippms.VipPMS;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.VipPMSType;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * The cart's operations for the screens. Requests carry the signed-in user, the warehouse and the
 * coupons in use; the state lives in CartCreator's CartManager. After each successful change
 * doOnCartRefreshed runs, then the caller's callback. When the reservation runs out the cart is
 * reloaded, so every screen showing it learns that its lines are gone.
 */
public class CartController {

	/**
	 * Bound to the main looper, so the reload runs on the main thread whichever thread called
	 * doOnCartRefreshed.
	 */
	private final Handler mExpiryHandler = new Handler(Looper.getMainLooper());
	private final Runnable mExpiryReload = new Runnable() {
		@Override
		public void run() {
			// Skipped when the user has signed out in the meantime. A plain VipAPICallback is
			// passed because no screen waits on this reload, but a success still runs
			// doOnCartRefreshed and sends its broadcasts.
			if (Session.isLogin()) {
				requestCartProducts(BaseApplication.getAppContext(), new VipAPICallback());
			}
		}
	};

	public CartController() {
	}

	/**
	 * Read from CartCreator on each call instead of being kept in a field; subclasses may override
	 * it.
	 */
	protected CartManager getCartManager() {
		return CartCreator.getCartManager();
	}

	/** Milliseconds left before the cart's reservation ends. */
	public long getRemainingTime() {
		return getCartManager().getRemainingTime();
	}

	public CartInfo getCartInfo() {
		return getCartManager().getCartInfo();
	}

	public CartDetail getCartDetail() {
		return getCartManager().getCartDetail();
	}

	public List<SupplierInfo> getSuppliers() {
		return getCartManager().getSuppliers();
	}

	public List<SizeInfo> getHistorySizeInfoList() {
		return getCartManager().getHistorySizeInfoList();
	}

	public boolean isCartEmpty() {
		return getCartManager().isCartEmpty();
	}

	public String getUserCartId() {
		return getCartManager().getUserCartId();
	}

	public void requestCartProducts(final Context context, final VipAPICallback callback) {
		getCartManager().requestCartProducts(fillCartParam(context, new GetCartParam()), new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				// doOnCartRefreshed runs before the caller's onSuccess, so the expiry reload and
				// the broadcasts are already in place when the caller reacts. The callback is
				// called without a null check, so it must not be null.
				doOnCartRefreshed(context);
				callback.onSuccess(data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				callback.onFailed(status);
			}
		});
	}

	public void addToCart(final Context context, String sizeId, String num, final VipAPICallback callback) {
		// Built with fillCartParam rather than fillUser, so the add carries the warehouse and
		// coupons just as a cart request does.
		final AddToCartParam param = fillCartParam(context, new AddToCartParam());
		param.sizeId = sizeId;
		param.num = num;
		getCartManager().addToCart(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				// The param is passed on so that an overriding onAddToCartSuccess can see what was
				// added.
				onAddToCartSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				callback.onFailed(status);
			}
		});
	}

	public void updateProductNumber(final Context context, String sizeId, String num, final VipAPICallback callback) {
		// Carries only the user's token and secret, with no warehouse or coupons.
		final ModifyCartParam param = fillUser(new ModifyCartParam());
		param.sizeId = sizeId;
		param.num = num;
		getCartManager().updateProductNumber(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				onUpdateProductNumberSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				callback.onFailed(status);
			}
		});
	}

	public void deleteProduct(final Context context, String sizeId, final VipAPICallback callback) {
		final DeleteProductParam param = fillUser(new DeleteProductParam());
		param.sizeId = sizeId;
		getCartManager().deleteProduct(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				onDeleteProductSuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				callback.onFailed(status);
			}
		});
	}

	public void requestCartHistory(Context context, VipAPICallback callback) {
		// The callback is passed straight through, so a history load is followed by no refresh and
		// no broadcast; context is not used.
		getCartManager().getCartHistory(fillUser(new GetCartHistoryParam()), callback);
	}

	public void deleteCartHistory(final Context context, String sizeId, final VipAPICallback callback) {
		final PostDelCartHistoryParam param = fillUser(new PostDelCartHistoryParam());
		param.sizeId = sizeId;
		getCartManager().deleteCartHistory(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				onDeleteCartHistorySuccess(context, param, callback, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				callback.onFailed(status);
			}
		});
	}

	/**
	 * Puts the goods of an order back into the cart, then reloads the cart. The reply comes raw,
	 * so its business code is checked here.
	 */
	public void addOrderGoodsToCart(final Context context, String orderSn, final VipAPICallback callback) {
		AddOrderGoodsParam param = fillUser(new AddOrderGoodsParam());
		param.ordersn = orderSn;
		param.warehouse = CartSupport.getWarehouse(context);
		getCartManager().addOrderGoodsToCart(param, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				AddOrderGoodsResult result = (AddOrderGoodsResult) data;
				// A null result counts as success. Any code other than 200 fails with the reply's
				// own code and message.
				if (result != null && result.code != 200) {
					callback.onFailed(new VipAPIStatus(result.code, result.msg));
				} else {
					// On success the cart is reloaded, and the caller gets the new cart's result
					// rather than the add's reply.
					requestCartProducts(context, callback);
				}
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				callback.onFailed(status);
			}
		});
	}

	/**
	 * The success hooks for subclasses: each default refreshes and then reports success. An
	 * override that drops either call loses the broadcasts or the caller's reply.
	 */
	protected void onAddToCartSuccess(Context context, AddToCartParam param, VipAPICallback callback, Object result) {
		doOnCartRefreshed(context);
		callback.onSuccess(result);
	}

	protected void onUpdateProductNumberSuccess(Context context, ModifyCartParam param, VipAPICallback callback, Object result) {
		doOnCartRefreshed(context);
		callback.onSuccess(result);
	}

	protected void onDeleteProductSuccess(Context context, DeleteProductParam param, VipAPICallback callback, Object result) {
		doOnCartRefreshed(context);
		callback.onSuccess(result);
	}

	protected void onDeleteCartHistorySuccess(Context context, PostDelCartHistoryParam param, VipAPICallback callback, Object result) {
		doOnCartRefreshed(context);
		callback.onSuccess(result);
	}

	/**
	 * Sets the reload for the end of the reservation, tells listeners the remaining time may have
	 * changed, then checks the coupons against the new cart.
	 */
	protected void doOnCartRefreshed(Context context) {
		// Drops any earlier reload first, so only one is ever pending. For example, with 600000 ms
		// left the reload runs ten minutes later unless another refresh moves it.
		mExpiryHandler.removeCallbacks(mExpiryReload);
		// Without this check, a reply with no time left would post a reload with no delay, whose
		// own refresh would do the same again, over and over.
		if (!isCartEmpty() && getRemainingTime() > 0) {
			mExpiryHandler.postDelayed(mExpiryReload, getRemainingTime());
		}
		// Sent even when no reload is set, so views that show the remaining time read it again.
		LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_TIMER_REFRESH);
		checkPMSInfoOnCartRefreshed(context);
	}

	protected void checkPMSInfoOnCartRefreshed(Context context) {
		// The default only sends CART_REFRESH, so an override must send that broadcast itself or
		// listeners miss the change.
		LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
	}

	protected <T extends VipBaseSecretParam> T fillUser(T param) {
		// Needs a signed-in session, because the result of getUserEntity() is used without a null
		// check.
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		return param;
	}

	/**
	 * Adds the user, warehouse, channel, source and the coupons in use.
	 */
	protected <T extends GetCartParam> T fillCartParam(Context context, T param) {
		fillUser(param);
		param.warehouse = CartSupport.getWarehouse(context);
		param.vipChannel = CartSupport.getVipChannel();
		param.source = CartSupport.getSource();
		SelectPMSInfo pmsInfo = VipPMS.getCurrentUsedSelectPMSInfo();
		// Only a valid coupon selection is sent; any other PMS type leaves the coupon fields
		// unset.
		if (pmsInfo != null && pmsInfo.isValid() && pmsInfo.getType() == VipPMSType.Coupon) {
			StringBuilder favourable = new StringBuilder();
			StringBuilder brand = new StringBuilder();
			for (CouponItem item : pmsInfo.selectedCoupon) {
				// Coupons with couponField "5" go to favourableId and all others go to
				// brandCoupon. For example, items (5,A), (2,B), (5,C) give favourableId "A,C" and
				// brandCoupon "B".
				StringBuilder target = "5".equals(item.couponField) ? favourable : brand;
				// A comma goes only between items, never before the first one.
				if (target.length() > 0) {
					target.append(',');
				}
				target.append(item.couponSn);
			}
			param.couponType = "1";
			// An empty list is sent as null rather than "", so with only brand coupons
			// favourableId stays null.
			param.favourableId = favourable.length() > 0 ? favourable.toString() : null;
			param.brandCoupon = brand.length() > 0 ? brand.toString() : null;
		}
		return param;
	}
}
