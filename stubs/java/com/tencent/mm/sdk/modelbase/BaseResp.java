/*
 * Stand-in for the WeChat (com.tencent.mm) SDK class of the same name: only the members the app
 * uses. WeChat is never installed here, so no response ever arrives.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;

    /** 1 = authorization, 2 = message sent (share). */
    public abstract int getType();
}
