/*
 * Overrides the SDK's logistics entry point so that it opens DmLogisticsActivity from the given
 * context, adding no intent flags.
 */
package com.jalsalia.vsdmj.order.control;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.logistics.control.LogisticsFlow;
import com.jalsalia.vsdmj.order.ui.DmLogisticsActivity;

public class DmLogisticsFlow extends LogisticsFlow {

    @Override
    public void enterLogistics(Context context) {
        Intent intentOrderList = new Intent(context, DmLogisticsActivity.class);
        context.startActivity(intentOrderList);
    }
}
