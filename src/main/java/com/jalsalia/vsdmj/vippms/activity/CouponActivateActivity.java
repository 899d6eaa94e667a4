/*
 * Screen where the user types a coupon code and activates it through the coupon controller. Typing
 * switches the loading button between statuses, a click sends the code, and success sets status 4,
 * broadcasts a coupon-list refresh and, after a one-second delay, closes with RESULT_OK for the
 * caller that started it with REQUEST_CODE. Failure keeps the screen open and shows the server's
 * message under the input.
 */
package com.jalsalia.vsdmj.vippms.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.uilib.widget.LoadingButton;
import com.synerel.sdk.vippms.CouponCreator;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.ui.widget.NormalInput;
import com.jalsalia.vsdmj.vippms.DmVipPMSActionConstants;
import com.jalsalia.vsdmj.vippms.control.DmCouponController;

public class CouponActivateActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that DmPMSAdminActivity and DmPmsSelectActivity match in onActivityResult
     * before refreshing their coupon lists.
     */
    public static final int REQUEST_CODE = 1;
    private static final int MSG_FINISH = 0;
    /**
     * Milliseconds between a successful activation and closing the screen.
     */
    private static final int TIME_DELAY = 1000;

    protected NormalInput mNormalInput;
    protected LoadingButton mLoadingButton;
    protected TextView mErrorTips;

    /**
     * Uses startActivityForResult, so the caller must be an Activity that checks REQUEST_CODE in
     * onActivityResult to learn of a success.
     */
    public static void startMe(Activity base) {
        Intent intent = new Intent(base, CouponActivateActivity.class);
        base.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.pms_activation_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mNormalInput = (NormalInput) mRootView.findViewById(R.id.activation_input);
        mLoadingButton = (LoadingButton) mRootView.findViewById(R.id.btn_activation);
        mErrorTips = (TextView) mRootView.findViewById(R.id.error_tip_tv);

        mNormalInput.getEditText().setHint(R.string.sdk_pms_activation_edit_tx_hint);
    }

    @Override
    protected void initListener() {
        mLoadingButton.setOnClickListener(this);
        // Starts at status 0, the same status the watcher returns to when the field is emptied.
        mLoadingButton.setStatus(0);

        mNormalInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty input sets status 2, which a failed request also restores; emptying
                // the field resets to 0 and clears any earlier error.
                if (s.length() > 0) {
                    mLoadingButton.setStatus(2);
                } else {
                    mLoadingButton.setStatus(0);
                    mErrorTips.setText("");
                }
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        if (v == mLoadingButton) {
            requestCouponActivate();
        }
    }

    protected void requestCouponActivate() {
        // Status 1 is set and the old error cleared before the request; the code is sent exactly
        // as typed.
        mLoadingButton.setStatus(1);
        mErrorTips.setText("");
        String couponSn = mNormalInput.getEditText().getText().toString();
        // The cast requires CouponCreator to hold a DmCouponController; any other controller
        // throws ClassCastException here.
        DmCouponController couponController = (DmCouponController) CouponCreator.getCouponController();
        couponController.requestCouponActivate(CouponActivateActivity.this, couponSn, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                mLoadingButton.setStatus(4);
                // The broadcast goes out at once, while the screen stays open with status 4 for
                // TIME_DELAY ms before the handler runs finishWithResult.
                mhHandler.sendEmptyMessageDelayed(MSG_FINISH, TIME_DELAY);
                LocalBroadcasts.sendLocalBroadcast(DmVipPMSActionConstants.DM_PMS_COUPON_USERCENTER_REFRESH);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                mErrorTips.setText(status.getMessage());
                // Status 2 lets the user edit the code and try again.
                mLoadingButton.setStatus(2);
            }
        });
    }

    Handler mhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FINISH) {
                finishWithResult();
            }
        }
    };

    protected void finishWithResult() {
        // RESULT_OK is the result both coupon list screens check before refreshing.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onLeftClicked() {
        // Closes without calling setResult, so the caller gets a canceled result and does not
        // refresh.
        finish();
    }

}
