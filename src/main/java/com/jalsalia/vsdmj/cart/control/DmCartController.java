/*
 * Extends the SDK cart controller so that coupon (PMS) state follows the cart. Each successful
 * add, quantity change, product delete or history delete first quietly cancels coupon use and then
 * runs the base handling. On cart refresh, an empty or missing cart cancels coupon use. Otherwise
 * the usable-coupon count is requested, and a cart-refresh broadcast follows on either outcome. A
 * local receiver registered in the constructor reruns the base refresh handling when the
 * user-center coupon refresh action arrives.
 */
package com.jalsalia.vsdmj.cart.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.cart.control.CartActionConstants;
import com.synerel.sdk.cart.control.CartController;
import com.synerel.sdk.cart.model.request.AddToCartParam;
import com.synerel.sdk.cart.model.request.DeleteProductParam;
import com.synerel.sdk.cart.model.request.ModifyCartParam;
import com.synerel.sdk.cart.model.request.PostDelCartHistoryParam;
import com.synerel.sdk.cart.model.result.CartInfo;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.VipPMS;
import com.jalsalia.vsdmj.vippms.DmVipPMSActionConstants;
import com.jalsalia.vsdmj.vippms.control.DmCouponController;

public class DmCartController extends CartController {

    /**
     * Only the single coupon-refresh action triggers work; any other intent is ignored.
     */
    protected BroadcastReceiver mDmBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DmVipPMSActionConstants.DM_PMS_COUPON_USERCENTER_REFRESH.equals(intent.getAction())) {
                doOnCartRefreshed(context);
            }
        }
    };

    public DmCartController() {
        super();

        // Registered once per controller instance, for that one action only.
        LocalBroadcasts.registerLocalReceiver(mDmBroadcastReceiver, DmVipPMSActionConstants.DM_PMS_COUPON_USERCENTER_REFRESH);
    }

    @Override
    protected void checkPMSInfoOnCartRefreshed(final Context context) {
        CartInfo cartInfo = getCartInfo();
        // Either condition cancels coupon use. An empty cart and absent cart info are treated the
        // same way.
        if(isCartEmpty() || cartInfo ==null){
            VipPMS.cancelUseQuietly(context);
        }else {
            // The cast assumes the coupon creator hands out a DmCouponController. Any other type
            // would throw a ClassCastException here.
            DmCouponController couponController = (DmCouponController)CouponCreator.getCouponController();
            couponController.requestCartCouponUsableNum(context, new VipAPICallback() {
                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    // Refreshing on success and on failure alike means the cart UI updates even if
                    // the coupon count request fails.
                    LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    super.onFailed(error);
                    LocalBroadcasts.sendLocalBroadcast(CartActionConstants.CART_REFRESH);
                }
            });
        }
    }

    @Override
    protected void onDeleteProductSuccess(Context context, DeleteProductParam param, VipAPICallback callback, Object result) {
        // Coupon use is cancelled before the base success handling, so anything the base class
        // does afterwards, including the callback, sees it already cancelled. The same order holds
        // in the three overrides below.
        VipPMS.cancelUseQuietly(context);

        super.onDeleteProductSuccess(context, param,callback,result);
    }

    @Override
    protected void onDeleteCartHistorySuccess(Context context, PostDelCartHistoryParam param, VipAPICallback callback, Object result) {
        VipPMS.cancelUseQuietly(context);

        super.onDeleteCartHistorySuccess(context, param,callback,result);
    }

    @Override
    protected void onUpdateProductNumberSuccess(Context context, ModifyCartParam param, VipAPICallback callback, Object result) {
        VipPMS.cancelUseQuietly(context);

        super.onUpdateProductNumberSuccess(context, param,callback,result);
    }

    @Override
    protected void onAddToCartSuccess(Context context, AddToCartParam param, VipAPICallback callback, Object result) {
        VipPMS.cancelUseQuietly(context);

        super.onAddToCartSuccess(context, param,callback,result);
    }


}
