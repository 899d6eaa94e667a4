/*
 * Stand-in for the WeChat (com.tencent.mm) SDK class of the same name: only the members the app
 * uses (WeChat login).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
    }

    public static class Resp extends BaseResp {
        /** the authorization code */
        public String code;

        @Override
        public int getType() {
            return 1;
        }
    }
}
