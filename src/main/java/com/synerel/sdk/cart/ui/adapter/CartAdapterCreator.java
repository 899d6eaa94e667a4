package com.synerel.sdk.cart.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.checkout.ui.CheckoutAddressListAdapter;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.returngoods.ui.adapter.ReturnGoodsListAdapter;

/**
 * Makes the list adapters of the cart, checkout, order, return and logistics screens. An app
 * registers a subclass with CartCreator.setCartAdapterCreator to use its own adapters.
 */
public class CartAdapterCreator implements ISDKAdapterCreator {

	@SuppressWarnings("unchecked")
	@Override
	public <T> T createAdapter(Context context, SDKAdapterType type) {
		return (T) createDefaultAdapter(context, type);
	}

	/** The SDK's adapter for the type, or null for a type these screens do not list. */
	public BaseAdapter createDefaultAdapter(Context context, SDKAdapterType type) {
		switch (type) {
			case SDK_ADAPTER_TYPE_CART_GOODS_LIST:
				return new CartGoodsListAdapter(context);
			case SDK_ADAPTER_TYPE_ADDRESS_LIST:
				return new AddressListAdapter(context);
			case SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST:
				return new CheckoutAddressListAdapter(context);
			case SDK_ADAPTER_TYPE_ORDER_ALL_LIST:
				return new OrderAllListAdapter(context);
			case SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST:
				return new OrderUnPaidListAdapter(context);
			case SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST:
				return new OrderUnReceiveListAdapter(context);
			case SDK_ADAPTER_TYPE_ORDER_PRODUCT:
				return new OrderProductAdapter(context);
			case SDK_ADAPTER_TYPE_RETURN_GOODS_LIST:
				return new ReturnGoodsListAdapter(context);
			case SDK_ADAPTER_TYPE_LOGISTICS_LIST:
				return new LogisticsListAdapater(context);
			default:
				return null;
		}
	}
}
