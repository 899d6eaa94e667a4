/*
 * Shows the delivery of the order that OrderController holds as current. initData creates the list
 * adapter, asks LogisticsController for the delivery of that order while a progress indicator
 * shows, and passes a successful result to setData. setData fills the company line and the track
 * list.
 */
package com.synerel.sdk.logistics.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.ui.adapter.LogisticsListAdapater;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;

/**
 * The delivery of the order controller's current order: carrier, tracking number and its steps.
 */
public class LogisticsActivity extends BaseActivity {

	protected TextView mCompany_TV;
	protected ListView mTrack_LV;
	protected LogisticsListAdapater mAdapter;

	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_logistics_activity;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mCompany_TV = (TextView) findViewById(R.id.sdk_logistics_company_tv);
		mTrack_LV = (ListView) findViewById(R.id.sdk_logistics_lv);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initSDKTitleBar() {
		mSDKTitleBar.setTitle(R.string.sdk_logistics_title);
	}

	/**
	 * The title bar's left part closes this screen.
	 */
	@Override
	public void onLeftClicked() {
		finish();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// The adapter is created before the order check, so mAdapter exists even when no request
		// is made.
		mAdapter = CartCreator.getCartAdapterCreator().createAdapter(this, ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_LOGISTICS_LIST);
		// The order is read once here and captured by the callback, so setData gets the order the
		// request was made for.
		final Order order = OrderCreator.getOrderController().getCurrentOrder();
		// With no current order, nothing is requested and the screen stays empty, with no progress
		// shown.
		if (order == null) {
			return;
		}
		// Both callbacks hide this indicator, so every path that shows it also ends it.
		CartSupport.showProgress(this);
		LogisticsCreator.getLogisticsController().requestLogistics(this, order.orderSn, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				CartSupport.hideProgress(LogisticsActivity.this);
				// A null result hides the progress but leaves the screen empty.
				if (data != null) {
					setData(order, (Logistics) data);
				}
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.hideProgress(LogisticsActivity.this);
				CartSupport.showError(LogisticsActivity.this, status.getMessage());
			}
		});
	}

	/** Shows the delivery; the adapter goes on the list once it holds the steps. */
	public void setData(Order orderDetail, Logistics logistics) {
		// The format string gets two arguments, the company and then the tracking number.
		mCompany_TV.setText(getString(R.string.sdk_logistics_company, logistics.company, logistics.trackingNo));
		mAdapter.setList(logistics.timeline);
		// setAdapter runs after setList, so the list is attached only once the adapter holds the
		// steps.
		mTrack_LV.setAdapter(mAdapter);
	}
}
