/*
 * The class name prefix keeps these action strings apart from actions defined elsewhere.
 */
package com.jalsalia.vsdmj.control.user;

public class UserActionConstants {
	
	private static final String PREFIX = UserActionConstants.class.getName() + ".";
	
	/** 用户数据刷新 */
	public static final String USER_REFRESH_ACTION = PREFIX + "USER_REFRESH_ACTION";
	
	
}
