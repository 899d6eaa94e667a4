/*
 * Reply type of the order list request, whose data is a list of Order.
 */
package com.synerel.sdk.order.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.order.model.entity.Order;

import java.util.List;

public class OrderListResult extends BaseResult<List<Order>> {
}
