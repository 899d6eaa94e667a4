package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

/**
 * data holds the one order asked for.
 */
public class OrderDetailResult extends BaseResult<List<Order>> {
}
