/*
 * Hosts one detail fragment chosen from the controller's current order at the time the fragment is
 * created. A paid or shipped order gets the not-received detail fragment; any other status, or no
 * current order, gets the common detail fragment. The title is the same in both cases.
 */
package com.synerel.sdk.order.ui;

import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.ui.activity.FragmentHostActivity;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.order.OrderCreator;
import com.synerel.sdk.order.model.entity.Order;

/**
 * The detail of the order controller's current order.
 */
public class OrderDetailActivity extends FragmentHostActivity {

	@Override
	protected Fragment createFragment() {
		Order order = OrderCreator.getOrderController().getCurrentOrder();
		// A null current order falls through to the common detail fragment.
		if (order != null && order.isUnReceive()) {
			return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnReceiveDetailFragment);
		}
		return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderDetailFragment);
	}

	@Override
	protected int provideTitle() {
		return R.string.sdk_order_detail_title;
	}
}
