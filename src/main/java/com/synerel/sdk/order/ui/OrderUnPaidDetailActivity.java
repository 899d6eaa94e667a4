package com.synerel.sdk.order.ui;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

/**
 * The detail of the current order while it waits for payment.
 */
public class OrderUnPaidDetailActivity extends OrderDetailActivity {

	@Override
	protected Fragment createFragment() {
		return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_OrderUnPaidDetailFragment);
	}
}
