/*
 * Sends the session module's server requests through AQueryCallbackUtil, each naming its APIConfig
 * endpoint and the result class the answer is parsed into; SessionController.secureCheck forwards
 * FDSView's risk checks here.
 */
package com.synerel.sdk.session.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.session.model.request.RegistParam;
import com.synerel.sdk.session.model.request.SecureCheckParam;
import com.synerel.sdk.session.model.result.SecureCheckResult;
import com.synerel.sdk.session.model.result.UserResult;

/**
 * Session API calls.
 */
public class SessionManager {

	public void register(RegistParam params, VipAPICallback callback) {
		// As in WeChat login, post with UserResult hands onSuccess the UserEntity itself.
		AQueryCallbackUtil.post(APIConfig.POST_SUB_SESSION_REGISTER, params, UserResult.class, callback);
	}

	/**
	 * The callback gets the whole SecureCheckResult, whatever its code.
	 */
	public void secureCheck(SecureCheckParam params, VipAPICallback callback) {
		AQueryCallbackUtil.commonPost(APIConfig.POST_SUB_SESSION_SECURE_CHECK, params, SecureCheckResult.class, callback);
	}
}
