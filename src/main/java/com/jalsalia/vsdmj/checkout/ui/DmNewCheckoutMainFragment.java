/*
 * Customizes the base checkout screen. It fills the money summary from the checkout amount info
 * and runs a countdown from the cart controller's remaining time. It registers itself as that
 * countdown's listener, so expiry opens a dialog that closes the activity. It also replaces the
 * handling of failed order creation: status code 15003 gets a two-button dialog, and any other
 * code shows the status message. The listener is only set in updateMoneyDetailView, so that method
 * must run with amount info present before onFinish can ever fire.
 */
package com.jalsalia.vsdmj.checkout.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.synerel.sdk.address.Address;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.checkout.ui.NewCheckoutMainFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sparrow.VipPayment;
import com.jalsalia.vsdmj.R;

public class DmNewCheckoutMainFragment extends NewCheckoutMainFragment implements TimeTickerView.TimerListener {

    @Override
    protected void updateMoneyDetailView() {
        // A null checkout info and a null amount both become null here and take the reset branch
        // below.
        CheckoutInfo.AmountTotalInfo amountTotalInfo = mCheckoutInfo != null && mCheckoutInfo.amount != null ? mCheckoutInfo.amount : null;
        // The reset path clears every text, hides the optional layouts, stops the countdown and
        // passes null freights. It returns before the timer listener is set.
        if (amountTotalInfo == null) {
            mGoods_total_value_TV.setText(null);
            mFavActive_total_layout.setVisibility(View.GONE);
            mFavActive_total_value_TV.setText(null);
            mCouponTotal_value_TV.setText(null);
            mSum_TV.setText(null);
            mSaved_TV.setText(null);
            mCheckou_sum_Layout.setVisibility(View.GONE);
            mSubmitCountDown_TV.stop();
            updateFreights(null);
            return;
        }
        mGoods_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.goodsTotal));

        // The discount row is shown only when the amount info reports an active discount;
        // otherwise its text is cleared so an old value cannot stay visible while hidden.
        if (amountTotalInfo.hasActiveFavTotal()) {
            mFavActive_total_value_TV.setText(String.format(mMoneyMinusFormat, amountTotalInfo.activeFavTotal));
            mFavActive_total_layout.setVisibility(View.VISIBLE);
        } else {
            mFavActive_total_value_TV.setText(null);
            mFavActive_total_layout.setVisibility(View.GONE);
        }
        mCouponTotal_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.couponTotal));
        mSum_TV.setText(String.format(mMoneyFormat, amountTotalInfo.payTotal));
        mSaved_TV.setText(String.format(mMoneyFormat, amountTotalInfo.savingGoodsTotal));
        // The countdown row appears only while time remains. For example, 90000 ms remaining shows
        // the row and starts the ticker at 90000 ms. A value of 0 hides the row and does not
        // restart the ticker.
        if (CartCreator.getCartController().getRemainingTime() > 0) {
            mCheckou_sum_Layout.setVisibility(View.VISIBLE);
            mSubmitCountDown_TV.startInTimeMillis(CartCreator.getCartController().getRemainingTime());
        } else {
            mCheckou_sum_Layout.setVisibility(View.GONE);
        }
        mSubmitCountDown_TV.setTimerListener(this);
        updateFreights(amountTotalInfo.amountList);
    }

    /**
     * Ticks need no handling here; only expiry triggers behavior.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // On expiry the user gets a single-button dialog whose button finishes the hosting
        // activity.
        CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
        dialog.text(R.string.order_create_tip_timout_error);
        dialog.leftBtn(R.string.order_create_tip_timout_left_btn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        }).build().show();
    }

    @Override
    protected void onCreateOrderFailed(Context ctx, VipAPIStatus status) {
        // Code 15003 offers two ways out; every other code falls through to the generic error
        // popup showing the status message.
        if (15003 == status.getCode()) {
            CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
            dialog.text(R.string.order_create_tip_warehouse_error);
            dialog.leftBtn(R.string.order_create_tip_warehouse_error_op_change_warehouse,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This closes this screen first, then reports the failure to the
                            // payment module with the tag "wareHouse".
                            finish();
                            VipPayment.sendFailure("wareHouse");
                        }
                    }
            ).rightBtn(R.string.order_create_tip_warehouse_error_op_change_address,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This reopens address editing for the currently selected address,
                            // passing whether ID card verification is required; no callback is
                            // given.
                            ModifyAddressParam param = new ModifyAddressParam(mSelectedAddressInfo,
                                    needVerifyIdCard());
                            Address.modifyAddress(getActivity(), param, null);
                        }
                    }
            ).build().show();
        } else {
            CartSupport.showError(ctx, status.getMessage());
        }
    }
}
