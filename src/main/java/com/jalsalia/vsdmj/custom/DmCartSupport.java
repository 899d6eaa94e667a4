/*
 * Overrides the SDK's cart hooks. After payment it opens the pay-success screen, and resetting the
 * city opens the warehouse screen in its after-main-shown mode. Product detail requests go to the
 * app's product-details entry, and the warehouse is the configured fixed key.
 */
package com.jalsalia.vsdmj.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.custom.DefaultCartSupport;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.product.ProductDetails;
import com.jalsalia.vsdmj.ui.activity.DmPaySuccessActivity;
import com.jalsalia.vsdmj.ui.activity.DmWareActivity;

public class DmCartSupport extends DefaultCartSupport {
    @Override
    public void onPaySuccess(Context context) {
        Intent intent = new Intent(context, DmPaySuccessActivity.class);
        // A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is added then; from an Activity the flag value is 0.
        intent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void goResetCity(Context context) {
        Intent intent = new Intent(context, DmWareActivity.class);
        // The warehouse screen reads its mode under its own BLOCK_MODE key, so both sides must use
        // the same name.
        intent.putExtra(DmWareActivity.BLOCK_MODE, DmWareActivity.STARTED_AFTER_MAIN_SHOWN);
        context.startActivity(intent);
    }

    @Override
    public void showProductDetail(Context context, String mid) {
       ProductDetails.enterProductDetails(context,mid);
    }

    @Override
    public String getWarehouse(Context context) {
        return AppConfig.WAREHOUSE_KEY;
    }
}
