package com.synerel.sdk.checkout.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.order.model.entity.Order;

/**
 * data is the order placed.
 */
public class CreateOrderResult extends BaseResult<Order> {
}
