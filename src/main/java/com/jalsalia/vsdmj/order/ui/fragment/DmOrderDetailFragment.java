/*
 * Adjusts the base order detail screen. It shows the logistics button only while logistics is on
 * the way, replacing the base logistics update without calling it. It shows an order panel when
 * any return or logistics action applies, and skips the rebuy update for a null order.
 */
package com.jalsalia.vsdmj.order.ui.fragment;

import android.view.View;

import com.synerel.sdk.cart.ui.fragment.OrderDetailFragment;
import com.synerel.sdk.order.model.entity.Order;
import com.jalsalia.vsdmj.R;

public class DmOrderDetailFragment extends OrderDetailFragment{

    protected View orderPanel;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // orderPanel is read in updateUIByReturnStatus, so that update must come after initView.
        orderPanel = rootView.findViewById(R.id.order_panel);
    }

    @Override
    protected void updateUIByLogisticsState(Order order) {
        // 物流详情
        if(isLogisticsOnTheWay(order)) {
            order_logistics_BTN.setVisibility(View.VISIBLE);
        } else {
            order_logistics_BTN.setVisibility(View.GONE);
        }

    }

    @Override
    protected void updateUIByReturnStatus(Order order) {
        super.updateUIByReturnStatus(order);

        // The panel shows if the order can be returned, already has a return applied, or is on the
        // way; otherwise GONE removes it from layout.
        if(isOrderReturnable(order) || hasOrderApplyedReturn(order) || isLogisticsOnTheWay(order)) {
            orderPanel.setVisibility(View.VISIBLE);
        } else {
            orderPanel.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateUIOrderRebuy(Order order) {
        // 再次购买
        if (order != null) {
            super.updateUIOrderRebuy(order);
        }
    }
}
