/*
 * Sub-account session controller that narrows the base manager to SubSessionManager and forwards
 * login, registration, verification-code, account-check and password-reset requests to it. Login
 * and registration wrap the caller's callback; only login also sends a local session broadcast,
 * and it does so after the caller's callback has run. The other calls pass the caller's callback
 * straight through.
 */
package com.synerel.sdk.subsession.controller;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.subsession.manager.SubSessionManager;
import com.synerel.sdk.subsession.model.request.AccountCheckParam;
import com.synerel.sdk.subsession.model.request.FindPWDParam;
import com.synerel.sdk.subsession.model.request.SubLoginParam;
import com.synerel.sdk.subsession.model.request.SubRegistParam;
import com.synerel.sdk.subsession.model.request.VerifyCodeCheckParam;
import com.synerel.sdk.subsession.model.request.VerifyCodeParam;

public class SubSessionController extends SessionController {

    /**
     * The cast relies on the base controller holding a SubSessionManager, as SubSessionCreator
     * supplies; any other manager type throws ClassCastException here.
     */
    @Override
    protected SubSessionManager getSessionManager() {
        return (SubSessionManager) super.getSessionManager();
    }

    public SubSessionManager getSubSessionManager() {
        return getSessionManager();
    }

    /**
     * The caller's callback runs before the broadcast, so a callback that throws stops the
     * SESSION_LOGIN_SUCCESS or SESSION_LOGIN_FAILURE broadcast from being sent.
     */
    public void login(SubLoginParam param, final VipAPICallback callBack) {
        getSessionManager().login(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                callBack.onSuccess(o);
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callBack.onFailed(status);
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_FAILURE);
            }
        });
    }

    public void getVerifyCode(VerifyCodeParam param, final VipAPICallback callBack) {
        getSubSessionManager().getVerifyCode(param, callBack);
    }

    public void checkVerifyCode(VerifyCodeCheckParam param, final VipAPICallback callBack) {
        getSubSessionManager().checkVerifyCode(param, callBack);
    }

    public void checkAccount(AccountCheckParam param, final VipAPICallback callBack) {
        getSubSessionManager().checkAccount(param, callBack);
    }

    /**
     * The wrapper only relays both outcomes and sends no broadcast, unlike login.
     */
    public void register(SubRegistParam param, final VipAPICallback callBack) {
        getSessionManager().register(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                callBack.onSuccess(o);
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                callBack.onFailed(status);
            }
        });
    }

    public void resetPassWord(FindPWDParam param, final VipAPICallback callBack) {
        getSessionManager().resetPassWord(param, callBack);
    }
}
