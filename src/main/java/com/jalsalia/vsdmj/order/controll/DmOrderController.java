/*
 * Requests one order's detail for the current session user. A null order number fails at once.
 * Otherwise an OrderDetailParam is built from the session user's token and secret and passed to
 * the order manager. On success, non-null data is cached in currentOrder before the success hook
 * runs. On failure, the failure hook gets whatever currentOrder already holds. Both hooks receive
 * the caller's original callback.
 */
package com.jalsalia.vsdmj.order.controll;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.order.control.OrderController;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.model.request.OrderDetailParam;
import com.synerel.sdk.session.Session;

public class DmOrderController extends OrderController {
    public void requestDmOrderDetail(final Context context, String orderSn, final VipAPICallback callback) {
        // A null order number reports status -1 through the callback and returns without calling
        // the order manager.
        if (orderSn == null) {
            VSLog.error("orderSn == null");
            callback.onFailed(new VipAPIStatus(-1, "没有订单号！"));
            return;
        }
        
        
        final OrderDetailParam param = new OrderDetailParam();
        // Token and secret are read from the session when the request is built, not when the
        // response arrives.
        param.userToken = Session.getUserEntity().getUserToken();
        param.userSecret = Session.getUserEntity().getUserSecret();
        param.ordersn = orderSn;

        getOrderManager().requestOrderDetail(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Null data leaves currentOrder unchanged; the success hook gets the requested
                // order, or null.
                if (data != null) {
                    currentOrder = (Order) data;
                }
                DmOrderController.this.onRequestOrderDetailSuccess(context, param, callback, data, (Order) data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                // currentOrder here may still hold an order cached by an earlier successful
                // request, or null if none succeeded.
                DmOrderController.this.onRequestOrderDetailFailed(context, param, callback, status, currentOrder);
            }
        });
    }
}
