package com.synerel.sdk.session.control.callback;

import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * Told when a login screen closes; check Session.isLogin() to know whether the user logged in.
 */
public interface SessionCallback {
	void callback(UserEntity userEntity);
}
