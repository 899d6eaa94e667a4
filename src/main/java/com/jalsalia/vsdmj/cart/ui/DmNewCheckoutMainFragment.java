/*
 * Customizes the checkout main screen. It fills the money summary from the checkout amounts,
 * builds one freight row per supplier, and runs a countdown whose end offers only an exit dialog.
 * It also caps how many addresses can be added, toggles the invoice section with statistics,
 * collapses the list when the current address is picked again, and shows a two-choice dialog for
 * one order-creation error code.
 */
package com.jalsalia.vsdmj.cart.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.address.Address;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ObjectUtils;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.checkout.model.CheckoutInfo;
import com.synerel.sdk.checkout.ui.NewCheckoutMainFragment;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.ui.dialog.DmCustomDialogBuilder;
import com.jalsalia.vsdmj.utils.DmUtils;

import java.util.List;

/**
 * Implementing TimerListener lets the submit countdown report here. The listener is attached in
 * updateMoneyDetailView.
 */
public class DmNewCheckoutMainFragment extends NewCheckoutMainFragment implements TimeTickerView.TimerListener {
    @Override
    protected void updateMoneyDetailView() {
        // Left null when either the checkout info or its amount is missing. In that case every
        // money field is cleared and the countdown is stopped.
        CheckoutInfo.AmountTotalInfo amountTotalInfo = null;
        if (mCheckoutInfo != null && mCheckoutInfo.amount != null) {
            amountTotalInfo = mCheckoutInfo.amount;
        }

        if (amountTotalInfo == null) {
            mGoods_total_value_TV.setText(null);
            mFavActive_total_layout.setVisibility(View.GONE);
            mFavActive_total_value_TV.setText(null);
            mCouponTotal_value_TV.setText(null);
            mSum_TV.setText(null);
            mSaved_TV.setText(null);
            mCheckou_sum_Layout.setVisibility(View.GONE);
            mSubmitCountDown_TV.stop();

            // Passing null leaves the freight area empty after it is cleared.
            updateFreights(null);
        } else {
            mGoods_total_value_TV.setText(String.format(mMoneyFormat, amountTotalInfo.goodsTotal));
            // The activity-discount row is shown only when hasActiveFavTotal is true; otherwise it
            // is blanked and hidden.
            if (amountTotalInfo.hasActiveFavTotal()) {
                mFavActive_total_value_TV.setText(String.format(mMoneyMinusFormat, amountTotalInfo.activeFavTotal));
                mFavActive_total_layout.setVisibility(View.VISIBLE);
            } else {
                mFavActive_total_value_TV.setText(null);
                mFavActive_total_layout.setVisibility(View.GONE);
            }
            mCouponTotal_value_TV.setText(String.format(mMoneyMinusFormat, amountTotalInfo.couponTotal));

            // The pay total goes through the two-decimal helper and the saving goes through the
            // zero-decimal helper before both are put into the money format.
            mSum_TV.setText(String.format(mMoneyFormat, DmUtils.formatDouble2Scale(amountTotalInfo.payTotal)));
            mSaved_TV.setText(String.format(mMoneyFormat, DmUtils.formatDouble0Scale(amountTotalInfo.savingGoodsTotal)));
            // The layout is shown and the countdown started only when remaining time is positive.
            // Otherwise the layout is hidden and the timer is not started.
            if (CartCreator.getCartController().getRemainingTime() > 0) {
                mCheckou_sum_Layout.setVisibility(View.VISIBLE);
                mSubmitCountDown_TV.startInTimeMillis(CartCreator.getCartController().getRemainingTime());
            } else {
                mCheckou_sum_Layout.setVisibility(View.GONE);
            }

            // The listener is attached in both branches, so onFinish is wired whenever amounts
            // exist.
            mSubmitCountDown_TV.setTimerListener(this);

            updateFreights(amountTotalInfo.amountList);
        }
    }

    @Override
    protected void updateFreights(List<CheckoutInfo.AmountTotalInfo> amountList) {

        // Existing rows are removed first, so repeated updates do not stack duplicate freight
        // rows.
        mCheckout_detail_freight_Layout.removeAllViews();
        if (amountList != null) {
            for (int i = 0; i < mCheckoutInfo.amount.amountList.size(); i++) {
                CheckoutInfo.AmountTotalInfo amount = mCheckoutInfo.amount.amountList.get(i);
                // The row is inflated without attaching, using the parent only for layout params,
                // and then added explicitly below.
                View itemView = mLayoutInflater.inflate(R.layout.sdk_checkout_detail_freight_item, mCheckout_detail_freight_Layout, false);
                TextView nameTV = (TextView) itemView.findViewById(R.id.checkout_freight_item_name_tv);
                TextView valueTV = (TextView) itemView.findViewById(R.id.checkout_freight_item_value_tv);
                // One specific supplier name is replaced by the app name string; every other
                // supplier name is shown as given.
                if ("唯品会".equals(amount.supplierName)) {
                    nameTV.setText(R.string.app_name);
                } else {
                    nameTV.setText(amount.supplierName);
                }
                // Each row shows the shipping fee through the cart_money format.
                valueTV.setText(getString(R.string.cart_money, amount.shippingFee));
                mCheckout_detail_freight_Layout.addView(itemView);
            }
        }
    }

    @Override
    protected void initMoneyDetailView(View rootView) {
        super.initMoneyDetailView(rootView);

        // The tick format is set after base initialization, which is where the countdown view is
        // obtained.
        mSubmitCountDown_TV.setTickFormat(1);
    }

    @Override
    protected void onAddAddressBtnClicked(View v) {

        // The check is greater-or-equal, so reaching the cap blocks adding. With a cap of 20, a
        // list of 20 shows the toast and never opens the add screen.
        if(mCheckoutAddressListAdapter.getCount()>=CartConfig.maxAddressCount){
            ToastUtils.showToast(R.string.checkout_address_operr_add_overrange);
        }else {
            super.onAddAddressBtnClicked(v);
        }
    }

    /**
     * Individual ticks need no handling; only the finish callback acts.
     */
    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // On timeout a dialog with a single button appears, and that button closes the activity
        // without refreshing.
        DmCustomDialogBuilder dialog = new DmCustomDialogBuilder(getActivity());
        dialog.text(R.string.order_create_tip_timout_error);
        dialog.leftBtn(R.string.order_create_tip_timout_left_btn,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // 超时不刷新，直接退出
                       getActivity().finish();
                    }
                }).build().show();
    }

    @Override
    protected void onBillClicked(View view) {
            // 勾选/取消发票
            boolean state = mBillCheck_IV.isSelected();
            // The selected state of the check icon is the invoice flag, so each click flips it.
            state = !state;
            mBillCheck_IV.setSelected(state);
            // The keyboard is hidden from the title field in both directions of the toggle.
            Utils.keyboardOff(getActivity(), mBillTitle_ET);

            if (state) {
                // 使用发票
                mBillDetail_Layout.setVisibility(View.VISIBLE);
                // A zero-delay post queues the scroll behind the current work, so it runs after
                // the detail layout has been made visible.
                mMain_SV.postDelayed(mBillOpenScrollRun, 0);

                restoreUseBillStateWhenChecked();
                // The statistics value "1" marks invoice on; "2" below marks invoice off.
                CpEvent.trigWithJsonKeyValuePair(Cp.event.NEED_INVOICE_EVENT,"invoice_id","1");
            } else {
                // 不使用发票
                mBillDetail_Layout.setVisibility(View.GONE);
                saveUseBillStateWhenUnChecked();
                CpEvent.trigWithJsonKeyValuePair(Cp.event.NEED_INVOICE_EVENT,"invoice_id","2");
            }
    }

    @Override
    protected void onAddressSelected(AddressInfo addressInfo) {
        // Picking the already selected address only collapses the list; a different address goes
        // through the change path.
        if (ObjectUtils.equals(mSelectedAddressInfo, addressInfo)) {
            onCollapseListClicked(mCollapseList_Layout);
        } else {
            setSelectedAddressInfoWhenChanged(addressInfo);
        }
    }

    @Override
    protected void onCreateOrderFailed(Context context, VipAPIStatus error) {
        // Only this error code gets the two-choice dialog; every other failure shows the error
        // message. The left button resets the city and closes this screen. The right button opens
        // address editing for the selected address and leaves the screen open.
        if (15003 == error.getCode()) {
            // 商品/仓库可用性
            CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
            dialog.text(R.string.order_create_tip_warehouse_error);
            dialog.leftBtn(R.string.order_create_tip_warehouse_error_op_change_warehouse,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            // 仓库不可用
                            CartSupport.goResetCity(getActivity());
                            finish();
                        }
                    }).rightBtn(R.string.order_create_tip_warehouse_error_op_change_address,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            // 修改地址
                            ModifyAddressParam param = new ModifyAddressParam(mSelectedAddressInfo, needVerifyIdCard());
                            // A null callback means the edit result is not handled here.
                            Address.modifyAddress(getActivity(), param, null);
                        }
                    }).build().show();
        } else {
            CartSupport.showError(context, error.getMessage());
        }
    }
}
