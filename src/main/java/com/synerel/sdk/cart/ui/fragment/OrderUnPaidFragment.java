/*
 * Tells OrderBaseFragment which list to show for orders awaiting payment, through the list type
 * "unpaid" and its matching adapter type.
 */
package com.synerel.sdk.cart.ui.fragment;

import com.synerel.sdk.custom.ISDKAdapterCreator;

/**
 * The orders waiting to be paid.
 */
public class OrderUnPaidFragment extends OrderBaseFragment {

	@Override
	protected String getListType() {
		return "unpaid";
	}

	@Override
	protected ISDKAdapterCreator.SDKAdapterType getAdapterType() {
		return ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST;
	}
}
