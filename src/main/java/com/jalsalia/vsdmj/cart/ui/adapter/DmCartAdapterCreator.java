/*
 * Maps each adapter request from the SDK onto the app's own adapters for checkout addresses, cart
 * goods, the order lists, order products, returned goods and logistics. It hands any other type to
 * the SDK cart creator. createAdapter goes through createDefaultAdapter, so both entry points
 * return the same adapter for a given type.
 */
package com.jalsalia.vsdmj.cart.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.cart.ui.adapter.CartAdapterCreator;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.jalsalia.vsdmj.cart.ui.DmCheckoutAddressListAdapter;
import com.jalsalia.vsdmj.order.ui.adapter.DmLogisticsListAdapater;
import com.jalsalia.vsdmj.order.ui.adapter.DmOrderAllListAdapter;
import com.jalsalia.vsdmj.order.ui.adapter.DmOrderProductAdapter;
import com.jalsalia.vsdmj.order.ui.adapter.DmOrderUnPaidListAdapter;
import com.jalsalia.vsdmj.order.ui.adapter.DmOrderUnReceiveListAdapter;
import com.jalsalia.vsdmj.order.ui.adapter.DmReturnGoodsListAdapter;

public class DmCartAdapterCreator extends CartAdapterCreator {

    @Override
    public <T> T createAdapter(Context context, ISDKAdapterCreator.SDKAdapterType type) {
        // The cast to T is unchecked and is erased at compile time. Any mismatch shows up only
        // where the caller assigns the result, so callers must expect a type that a BaseAdapter
        // fits.
        return (T) createDefaultAdapter(context, type);
    }

    @Override
    public BaseAdapter createDefaultAdapter(Context context, ISDKAdapterCreator.SDKAdapterType type) {
        // Every branch of the switch assigns this, including the default. The returned value is
        // therefore whatever the chosen constructor or the parent creator produced.
        BaseAdapter adapter = null;
        // Only these eight types get the Dm adapters. Every other type falls back to the parent
        // creator, so adding a case here replaces the parent's adapter for that type.
        switch(type) {
            // Each call builds a fresh adapter and nothing is cached, so two requests for the same
            // type yield two separate instances.
            case SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST:
                adapter = new DmCheckoutAddressListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_CART_GOODS_LIST:
                // DmCartGoodsListAdapter lives in this same package, which is why it needs no
                // import.
                adapter = new DmCartGoodsListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_ORDER_ALL_LIST:
                adapter = new DmOrderAllListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST:
                adapter = new DmOrderUnPaidListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST:
                adapter = new DmOrderUnReceiveListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_ORDER_PRODUCT:
                adapter = new DmOrderProductAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_RETURN_GOODS_LIST:
                adapter = new DmReturnGoodsListAdapter(context);
                break;
            case SDK_ADAPTER_TYPE_LOGISTICS_LIST:
                adapter = new DmLogisticsListAdapater(context);
                break;
            default:
                adapter = super.createDefaultAdapter(context, type);
                break;
        }
        return adapter;
    }

}
