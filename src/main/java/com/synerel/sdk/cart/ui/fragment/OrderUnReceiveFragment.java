/*
 * Tells OrderBaseFragment which list to show for paid orders not yet received, through the list
 * type "unreceive" and its matching adapter type.
 */
package com.synerel.sdk.cart.ui.fragment;

import com.synerel.sdk.custom.ISDKAdapterCreator;

/**
 * The orders paid and not received yet.
 */
public class OrderUnReceiveFragment extends OrderBaseFragment {

	@Override
	protected String getListType() {
		return "unreceive";
	}

	@Override
	protected ISDKAdapterCreator.SDKAdapterType getAdapterType() {
		return ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST;
	}
}
