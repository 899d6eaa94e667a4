/*
 * Factory contract that returns the adapter for a list named by an SDKAdapterType constant, given
 * a Context. Because the return type T is generic, the caller's assignment fixes the type. A
 * mismatch between the chosen constant and the expected adapter class surfaces only as a
 * ClassCastException at the call site.
 */
package com.synerel.sdk.custom;

import android.content.Context;

public interface ISDKAdapterCreator {
    /**
     * Nested in an interface, this enum is implicitly public and static. An implementation that
     * switches on it must handle each newly added constant.
     */
    public enum SDKAdapterType {
        SDK_ADAPTER_TYPE_AREA,
        SDK_ADAPTER_TYPE_CART_GOODS_LIST,//购物车各项Adapter
        SDK_ADAPTER_TYPE_ADDRESS_LIST,
        SDK_ADAPTER_TYPE_CHECKOUT_ADDRESS_LIST,//结算收货地址列表
        SDK_ADAPTER_TYPE_CUSTOM_PROGRESS_ADAPTER,
        SDK_ADAPTER_TYPE_LOGISTICS_LIST,
        SDK_ADAPTER_TYPE_ORDER_ALL_LIST,
        SDK_ADAPTER_TYPE_ORDER_PRODUCT,
        SDK_ADAPTER_TYPE_ORDER_UNPAID_LIST,
        SDK_ADAPTER_TYPE_ORDER_UN_RECEIVE_LIST,
        SDK_ADAPTER_TYPE_RETURN_GOODS_LIST,
        SDK_ADAPTER_TYPE_TRANSPORT_DAY,
        SDK_ADAPTER_TYPE_BANK_LIST,
        SDK_ADAPTER_TYPE_WALLET_DETAIL,
        SDK_ADAPTER_TYPE_WALLET_BANK_HOLDER,
        SDK_ADAPTER_TYPE_WALLET_BANK_TYPE,
        SDK_ADAPTER_TYPE_WALLET_BANK_PROVINCE,
        SDK_ADAPTER_TYPE_WALLET_BANK_CITY,
        SDK_ADAPTER_TYPE_WALLET_BANK_BRANCH,
        SDK_ADAPTER_TYPE_WARE_HOUSE_SORT_LIST,
        SDK_ADAPTER_TYPE_COUPON,
        SDK_ADAPTER_TYPE_USABLE_COUPON,
        SDK_ADAPTER_TYPE_USABLE_COUPON_V2,
        SDK_ADAPTER_TYPE_HAITAO_COUPON,
        SDK_ADAPTER_TYPE_SHARE_LIST,
        SDK_ADAPTER_TYPE_ACS_MAIN_LIST,
        SDK_ADAPTER_TYPE_ACS_QUESTION_LIST,
        SDK_ADAPTER_TYPE_BRAND_LIST
    }

    <T> T createAdapter(Context context, SDKAdapterType sdkAdapterType);
}
