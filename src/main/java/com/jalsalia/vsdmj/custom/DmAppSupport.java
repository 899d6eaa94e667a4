/*
 * Customizes the SDK's default support hooks for this app. Going home opens the home screen and
 * closes the calling screen, and progress is shown through one shared dialog. The warehouse and
 * VIP channel are fixed values, while tips, errors and the device token are left to the base
 * class.
 */
package com.jalsalia.vsdmj.custom;

import android.app.Activity;
import android.content.Context;

import com.synerel.sdk.custom.DefaultSDKSupport;
import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.ui.dialog.DmSimpleProgressDialog;

public class DmAppSupport extends DefaultSDKSupport {

    @Override
    public void goHome(Context context) {
        HomeActivity.startMe(context, HomeActivity.ITEM_INDEX);

        if (context instanceof Activity && !(context instanceof HomeActivity)) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void showProgress(Context context) {
        if (context != null) {
            DmSimpleProgressDialog.show(context);
        }
    }

    @Override
    public void hideProgress(Context context) {
        if (context != null) {
            // dismiss is called without the context, so the context only decides whether the call
            // runs.
            DmSimpleProgressDialog.dismiss();
        }
    }

    @Override
    public void showTip(Context context, String tip) {
        super.showTip(context, tip);
    }

    @Override
    public void showError(Context context, String error) {
        super.showError(context, error);
    }

    @Override
    public String getDeviceToken() {
        return super.getDeviceToken();
    }

    @Override
    public String getWarehouse() {
        return AppConfig.WAREHOUSE_KEY;
    }

    @Override
    public String getVipChannel() {
        return "app";
    }
}
