package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.order.model.entity.Order;

/**
 * data is the cancelled order.
 */
public class CancelOrderResult extends BaseResult<Order> {
}
