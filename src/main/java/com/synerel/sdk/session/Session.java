package com.synerel.sdk.session;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.subsession.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The current login. getUserEntity() is the live entity, read from storage on first use and
 * replaced whenever UserEntityKeeper writes; it is never null.
 */
public class Session {

	/** Pending-login callback slot of the normal (sub-session) login. */
	private static final int TYPE_NORMAL = 2000;

	private static UserEntity sUserEntity;

	private static Map<String, String> sConfig = new HashMap<String, String>();

	public static synchronized UserEntity getUserEntity() {
		if (sUserEntity == null) {
			sUserEntity = UserEntityKeeper.readAccessToken();
		}
		return sUserEntity;
	}

	/**
	 * For UserEntityKeeper: makes the given entity the current one.
	 */
	public static synchronized void setUserEntity(UserEntity userEntity) {
		sUserEntity = userEntity;
	}

	public static boolean isLogin() {
		return !TextUtils.isEmpty(getUserEntity().getUserToken());
	}

	/**
	 * Calls back at once when logged in. Otherwise opens the login screen; the callback runs when
	 * that screen closes, logged in or not.
	 */
	public static void startNormalLogin(Context context, SessionCallback callback) {
		if (isLogin()) {
			if (callback != null) {
				callback.callback(getUserEntity());
			}
		} else {
			SessionCreator.getSessionController().setSessionCallback(TYPE_NORMAL, callback);
			SessionCreator.getSessionFlow().enterNormalLogin(context);
		}
	}

	/**
	 * Weibo login needs the Weibo app key, which this app does not have: it only reports the
	 * failure, and the callback is not run.
	 */
	public static void startWeiBoLogin(Context context, SessionCallback callback) {
		ToastUtils.showToast(R.string.session_weibo_auth_fail_retry_toast);
	}

	/**
	 * Opens the login screen when logged out.
	 */
	public static boolean checkLogin(Context context) {
		if (!isLogin()) {
			SessionCreator.getSessionFlow().enterNormalLogin(context);
		}
		return isLogin();
	}

	public static void setConfig(Map<String, String> config) {
		sConfig = config;
	}
}
