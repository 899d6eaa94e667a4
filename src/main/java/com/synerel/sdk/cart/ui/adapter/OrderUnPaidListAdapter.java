/*
 * Adds a pay countdown to each row built by OrderAllListAdapter; when a countdown finishes, the
 * orders are requested again through Order.refreshOrder.
 */
package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.view.View;

import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.cart.common.view.TimeTickerView;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.order.Order;

/**
 * Rows of the unpaid orders, each with the time left to pay; when it runs out the orders are
 * reloaded.
 */
public class OrderUnPaidListAdapter extends OrderAllListAdapter {

	protected TimeTickerView orderTimeTickerView;

	public OrderUnPaidListAdapter(Context context) {
		super(context);
	}

	@Override
	protected void setData(View convertView, int position) {
		super.setData(convertView, position);
		orderTimeTickerView = ViewHolderUtil.get(convertView, R.id.sdk_order_countdown_tv);
		orderTimeTickerView.setVisibility(View.VISIBLE);
		// The getHourglass value is taken as seconds and multiplied by 1000 for the ticker; for
		// example, 900 gives 900000 ms. The field keeps only the ticker of the row bound last.
		orderTimeTickerView.startInTimeMillis(NumberUtils.getLong(mContentData.get(position).getHourglass()) * 1000);
		orderTimeTickerView.setTimerListener(new TimeTickerView.TimerListener() {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				Order.refreshOrder(mContext);
			}
		});
	}
}
