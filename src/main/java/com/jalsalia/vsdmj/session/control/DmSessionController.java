/*
 * Packs the session id, check type and typed captcha code into a VerifyImageCodeParam and passes
 * it to the session manager, relaying success or failure unchanged to the caller's callback. The
 * cast requires getSessionManager() to return a DmSessionManager, or a ClassCastException is
 * thrown on each call.
 */
package com.jalsalia.vsdmj.session.control;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.subsession.controller.SubSessionController;
import com.jalsalia.vsdmj.session.model.request.VerifyImageCodeParam;

/**
 * Controller
 */
public class DmSessionController extends SubSessionController {

    /**
     * callBack must not be null: both forwarding methods call it without a check once the request
     * completes.
     */
    public void verifyImageCode(String sessionId, String checkType, String captchaCode,
            final VipAPICallback callBack) {
        VerifyImageCodeParam param = new VerifyImageCodeParam();
        param.sessionId = sessionId;
        param.checkType = checkType;
        param.captchaCode = captchaCode;

        ((DmSessionManager)getSessionManager()).verifyImageCode(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                callBack.onSuccess(data);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callBack.onFailed(status);
            }
        });
    }
}
