/*
 * Sends the sub-session account requests: each method posts its parameter object to one APIConfig
 * endpoint through AQueryCallbackUtil and names the result class expected for the response handed
 * to the callback. register and secureCheck replace SessionManager's versions with sub-session
 * endpoints; the others add verification-code, account-check, password-reset and login calls.
 */
package com.synerel.sdk.subsession.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.manager.SessionManager;
import com.synerel.sdk.session.model.request.RegistParam;
import com.synerel.sdk.session.model.request.SecureCheckParam;
import com.synerel.sdk.session.model.result.SecureCheckResult;
import com.synerel.sdk.session.model.result.UserResult;
import com.synerel.sdk.subsession.model.request.AccountCheckParam;
import com.synerel.sdk.subsession.model.request.FindPWDParam;
import com.synerel.sdk.subsession.model.request.SubLoginParam;
import com.synerel.sdk.subsession.model.request.VerifyCodeCheckParam;
import com.synerel.sdk.subsession.model.request.VerifyCodeParam;
import com.synerel.sdk.subsession.model.result.AccountCheckResult;
import com.synerel.sdk.subsession.model.result.VerifyCodeResult;

public class SubSessionManager extends SessionManager {

	@Override
	public void register(RegistParam params, VipAPICallback callback) {
		AQueryCallbackUtil.post(APIConfig.POST_SUB_SESSION_REGISTER, params, UserResult.class, callback);
	}

    @Override
    public void secureCheck(SecureCheckParam params, VipAPICallback callback) {
        // This call goes through commonPost, while every other request here uses post.
        AQueryCallbackUtil.commonPost(APIConfig.POST_SUB_SESSION_SECURE_CHECK, params, SecureCheckResult.class, callback);
    }

	public void getVerifyCode(VerifyCodeParam params, VipAPICallback callback) {
		// Expects a VerifyCodeResult, whose payload holds a code and an ssid.
		AQueryCallbackUtil.post(APIConfig.GET_SUB_SESSION_GET_CAPTCHA, params, VerifyCodeResult.class, callback);
	}

	/**
	 * Both this check and resetPassWord expect a plain BaseResult with no typed payload.
	 */
	public void checkVerifyCode(VerifyCodeCheckParam params, VipAPICallback callback) {
		AQueryCallbackUtil.post(APIConfig.POST_SUB_SESSION_CHECK_CAPTCHA, params, BaseResult.class, callback);
	}

	public void checkAccount(AccountCheckParam params, VipAPICallback callback) {
		// The AccountCheckInfo payload reports which of its two flags are "true".
		AQueryCallbackUtil.post(APIConfig.POST_SUB_SESSION_CHECK_ACCOUNT, params, AccountCheckResult.class, callback);
	}

	public void resetPassWord(FindPWDParam params, VipAPICallback callback) {
		AQueryCallbackUtil.post(APIConfig.POST_SUB_SESSION_RESET_PWD, params, BaseResult.class, callback);
	}

    public void login(SubLoginParam params, VipAPICallback callback) {
        AQueryCallbackUtil.post(APIConfig.POST_SUB_SESSION_LOGIN, params, UserResult.class, callback);
    }
}
