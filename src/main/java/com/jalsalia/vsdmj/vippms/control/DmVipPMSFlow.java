/*
 * Sends the SDK's promotion flow to this app's screens: each entry point opens its activity
 * through startMe with the given context.
 */
package com.jalsalia.vsdmj.vippms.control;

import android.content.Context;

import com.synerel.sdk.vippms.control.VipPMSFlow;
import com.jalsalia.vsdmj.vippms.activity.DmPMSAdminActivity;
import com.jalsalia.vsdmj.vippms.activity.DmPmsSelectActivity;

public class DmVipPMSFlow extends VipPMSFlow {

    @Override
    public void enterPMS(Context context) {
        DmPMSAdminActivity.startMe(context);
    }    
    
    @Override
    public void enterSelectPMS(Context context) {
        DmPmsSelectActivity.startMe(context);
    }
}
