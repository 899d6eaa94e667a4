/*
 * Names the local broadcast actions for login, register, logout and third-party login;
 * SessionController.logout sends SESSION_LOGOUT after clearing the stored user.
 */
package com.synerel.sdk.session;

/**
 * Local broadcast actions of the session module.
 */
public class SessionActionConstants {

	/**
	 * The fully qualified class name as prefix keeps these action strings apart from actions of
	 * other modules.
	 */
	private static final String PREFIX = SessionActionConstants.class.getName() + ".";

	public static final String SESSION_LOGIN_SUCCESS = PREFIX + "SESSION_LOGIN_SUCCESS";
	public static final String SESSION_LOGIN_FAILURE = PREFIX + "SESSION_LOGIN_FAILURE";
	public static final String SESSION_LOGOUT = PREFIX + "SESSION_LOGOUT";
	public static final String SESSION_REGISTER_SUCCESS = PREFIX + "SESSION_REGISTER_SUCCESS";
	public static final String SESSION_WEIXIN_LOGIN_SUCCESS = PREFIX + "SESSION_WEIXIN_LOGIN_SUCCESS";
	public static final String SESSION_OTHER_LOGIN_SUCCESS = PREFIX + "SESSION_OTHER_LOGIN_SUCCESS";
}
