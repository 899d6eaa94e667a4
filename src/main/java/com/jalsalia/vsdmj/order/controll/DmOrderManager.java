/*
 * Fetches an order detail from APIConfig.GET_ORDER_DETAIL through AQueryCallbackUtil and parses it
 * as OrderDetailResult. Only the first returned order is used. If getOrderBySn finds a known order
 * with the requested sn, that instance is updated with the new data and passed on. Otherwise the
 * fresh order is passed on. An empty response becomes a failure, and request failures are
 * forwarded unchanged.
 */
package com.jalsalia.vsdmj.order.controll;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.order.control.OrderManager;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.OrderDetailParam;
import com.synerel.sdk.order.model.result.OrderDetailResult;
import com.jalsalia.vsdmj.R;

import java.util.List;

public class DmOrderManager extends OrderManager{
    
    @Override
    public void requestOrderDetail(final OrderDetailParam param, final VipAPICallback callback) {
        AQueryCallbackUtil.get(APIConfig.GET_ORDER_DETAIL, param, OrderDetailResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Detail arrives as a list and only the first entry is used; a missing or empty list
                // is treated like a null first entry.
                List<Order> list = (List<Order>) data;
                Order temp = (list != null && !list.isEmpty()) ? list.get(0) : null;
                if(temp != null) {
                    // Looked up by the sn sent in the request, not by a field of the response.
                    Order order = getOrderBySn(param.ordersn);
                    if (order != null) {
                        // The callback receives the existing instance after updateOrder, not temp.
                        order.updateOrder(temp);
                        callback.onSuccess(order);
                    }else {
                        callback.onSuccess(temp);
                    }
                    
                } else {
                    // Failure has status -1 and the text of R.string.order_detail_failed, read
                    // through the manager's mContext.
                    callback.onFailed(new VipAPIStatus(-1,mContext.getString(R.string.order_detail_failed)));
                }

            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // The status is passed through as received, with no retry.
                callback.onFailed(status);
            }
        });
    }
}
