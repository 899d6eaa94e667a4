/*
 * Lists every order by giving the shared order-list logic the list type "all" and the all-orders
 * adapter type.
 */
package com.synerel.sdk.cart.ui.fragment;

import com.synerel.sdk.custom.ISDKAdapterCreator;

/**
 * All the user's orders.
 */
public class OrderAllFragment extends OrderBaseFragment {

	@Override
	protected String getListType() {
		return "all";
	}

	@Override
	protected ISDKAdapterCreator.SDKAdapterType getAdapterType() {
		return ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_ALL_LIST;
	}
}
