/*
 * Stand-in for the WeChat (com.tencent.mm) SDK interface of the same name: only the members the
 * app uses.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    /** Delivers WeChat's answer in the intent to the handler; false when it holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
