package com.synerel.sdk.session.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * Keeps the logged-in user in SharedPreferences (as JSON) and makes it Session's current user.
 */
public class UserEntityKeeper {

	private static final String PREFS_NAME = "session_user_entity";
	private static final String KEY_USER = "user";

	private UserEntityKeeper() {
	}

	/**
	 * Stores the user and makes it the current one at once, before any broadcast.
	 */
	public static void writeAccessToken(UserEntity userEntity) {
		SharedPreferences prefs = getPrefs();
		if (prefs != null) {
			prefs.edit().putString(KEY_USER, new Gson().toJson(userEntity)).apply();
		}
		Session.setUserEntity(userEntity);
	}

	/**
	 * The stored user, or an empty one; never null.
	 */
	public static UserEntity readAccessToken() {
		SharedPreferences prefs = getPrefs();
		String json = prefs == null ? null : prefs.getString(KEY_USER, null);
		UserEntity userEntity = null;
		if (json != null) {
			try {
				userEntity = new Gson().fromJson(json, UserEntity.class);
			} catch (RuntimeException e) {
				userEntity = null;
			}
		}
		return userEntity == null ? new UserEntity() : userEntity;
	}

	/**
	 * Logs out: drops token, secret and user id, keeps the user name for the login screen.
	 */
	public static void clear() {
		UserEntity userEntity = readAccessToken();
		userEntity.setUserToken(null);
		userEntity.setUserSecret(null);
		userEntity.setUserId(null);
		writeAccessToken(userEntity);
	}

	private static SharedPreferences getPrefs() {
		Context context = BaseApplication.getAppContext();
		return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
