/*
 * On each broadcast it receives, it logs the local time and then asks ServerTimeControl to fetch
 * the server time again; on success it logs the local clock corrected by the stored gap.
 */
package com.jalsalia.vsdmj.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.vsdmj.control.common.ServerTimeControl;
import com.jalsalia.vsdmj.utils.Logger;
import com.jalsalia.vsdmj.utils.TimeUtils;

public class DateTimeChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("===============修改时间：", TimeUtils.format(System.currentTimeMillis(), TimeUtils.DATE_FORMATE_ALL));

        ServerTimeControl.getInstance().getServiceTime(new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                // The corrected time is the local clock plus getTimeGapWithServerTime(), read only
                // after the fetch has completed.
                Logger.d("===============同步服务器时间：", TimeUtils.format(System.currentTimeMillis() + ServerTimeControl.getInstance()
                        .getTimeGapWithServerTime(), TimeUtils.DATE_FORMATE_ALL));
            }

            @Override
            public void onFailed(VipAPIStatus err) {
                // A failure just defers to the base callback; nothing is logged here.
                super.onFailed(err);
            }
        });
    }

}
