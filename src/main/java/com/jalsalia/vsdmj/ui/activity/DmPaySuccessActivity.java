/*
 * Shown once a payment succeeds. initData asks Order to refresh the orders, and the two buttons
 * either open the order list with every order or go back to the home screen through PaySupport.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.order.Order;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.order.ui.OrderActivity;

public class DmPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private Button mOrderListBtn;//查看订单按钮
    private Button mOrderHomeBtn;//回到首页按钮


    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mOrderListBtn = (Button) findViewById(R.id.order_list_btn);
        mOrderHomeBtn = (Button) findViewById(R.id.order_buy_btn);
    }

    @Override
    protected void initListener() {
        mOrderListBtn.setOnClickListener(this);
        mOrderHomeBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Order.refreshOrder(this);
    }

    @Override
    public void onClick(View view) {
        // The buttons are told apart by comparing the clicked view with the stored fields, not by
        // view id.
        if (view.equals(mOrderListBtn)) {
            OrderActivity.startMe(this, OrderActivity.ORDER_ALL);
        } else if (view.equals(mOrderHomeBtn)) {
            PaySupport.goHome(this);
        }
    }

    @Override
    public void onLeftClicked() {
        // Closes the screen without calling super.onLeftClicked.
        finish();
    }
}
