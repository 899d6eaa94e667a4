package com.synerel.sdk.session.control;

import android.content.Context;
import android.util.SparseArray;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.manager.SessionManager;
import com.synerel.sdk.session.model.request.SecureCheckParam;

/**
 * Logout, the risk check, and the callbacks waiting for a login screen to close. Callbacks are
 * kept per login type (2000 normal, 3000 WeChat), so a WeChat login started from an open login
 * screen keeps the screen's own caller.
 */
public class SessionController {

	private final SparseArray<SessionCallback> mCallbacks = new SparseArray<SessionCallback>();

	protected SessionManager getSessionManager() {
		return SessionCreator.getSessionManager();
	}

	/**
	 * Local only: forgets the token (the user name stays for the login screen) and broadcasts
	 * SESSION_LOGOUT.
	 */
	public void logout(Context context, VipAPICallback callback) {
		UserEntityKeeper.clear();
		LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGOUT);
		if (callback != null) {
			callback.onSuccess(null);
		}
	}

	public void setSessionCallback(int type, SessionCallback callback) {
		synchronized (mCallbacks) {
			mCallbacks.put(type, callback);
		}
	}

	/**
	 * Hands the current user to the callback kept for this type, once.
	 */
	public void sessionCallback(int type) {
		SessionCallback callback;
		synchronized (mCallbacks) {
			callback = mCallbacks.get(type);
			mCallbacks.remove(type);
		}
		if (callback != null) {
			callback.callback(Session.getUserEntity());
		}
	}

	public void secureCheck(SecureCheckParam param, VipAPICallback callback) {
		getSessionManager().secureCheck(param, callback);
	}
}
