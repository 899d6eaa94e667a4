package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * The add's reply; its data is not used, the cart is fetched again.
 */
public class AddToCartResult extends BaseResult<Object> {
}
