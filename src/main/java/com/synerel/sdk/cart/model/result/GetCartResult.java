/*
 * The cart request's reply, which carries the whole cart as CartInfo data.
 */
package com.synerel.sdk.cart.model.result;

import com.synerel.sdk.api.BaseResult;

public class GetCartResult extends BaseResult<CartInfo> {
}
