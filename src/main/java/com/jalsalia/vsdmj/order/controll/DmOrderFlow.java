/*
 * Handles the order flow's end screens. The unpaid-detail and common-detail steps both report
 * success to VipPayment with the "toOrder" tag and ignore the context. The COD-result step opens
 * DmPaySuccessActivity from the given context.
 */
package com.jalsalia.vsdmj.order.controll;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.order.control.OrderFlow;
import com.synerel.sparrow.VipPayment;
import com.jalsalia.vsdmj.ui.activity.DmPaySuccessActivity;

/** 
 * @Description: 下单流程控制器
 */

public class DmOrderFlow extends OrderFlow {
    
    /**
     * 订单主详情。主要是物流信息和商品信息
     * @param context
     */
    @Override
    public void enterOrderUnPaidDetail(Context context) {
        /*
         *  注意：context可能是VipPayment的一个activity实例，也可能是其他activity的实例
         */
        VipPayment.sendSuccess("toOrder");
    }

    /**
     * 轻送达服务订单详情
     * @param context
     */
    @Override
    public void enterOrderCodResult(Context context) {
        
        Intent intent = new Intent(context, DmPaySuccessActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context. With an Activity context no flag (0) is added, so the screen joins the current
        // task.
        intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 除轻送达等外，其他为正常商品的订单详情
     * @param context
     */
    @Override
    public void enterOrderCommonDetail(Context context) {
        /*
         *  注意：context可能是VipPayment的一个activity实例，也可能是其他activity的实例
         */
        VipPayment.sendSuccess("toOrder");
    }
}
