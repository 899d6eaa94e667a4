/*
 * Reverses the logistics timeline list in place before passing it to the SDK activity, so the base
 * class receives its entries in the opposite order.
 */
package com.jalsalia.vsdmj.order.ui;

import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.logistics.ui.LogisticsActivity;
import com.synerel.sdk.order.model.entity.Order;

import java.util.Collections;

public class DmLogisticsActivity extends LogisticsActivity {
    @Override
    public void setData(Order orderDetail, Logistics logistics) {
        Collections.reverse(logistics.timeline);
        super.setData(orderDetail, logistics);
    }
}
