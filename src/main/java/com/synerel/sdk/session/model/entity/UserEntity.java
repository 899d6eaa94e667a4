package com.synerel.sdk.session.model.entity;

import java.io.Serializable;

/**
 * The logged-in user's credentials, as the login and register answers carry them. An empty
 * userToken means logged out.
 */
public class UserEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String userToken;
	private String userSecret;
	private String userId;
	private String userName;
	private boolean auto;
	private int type;
	private long saveTime;

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getUserSecret() {
		return userSecret;
	}

	public void setUserSecret(String userSecret) {
		this.userSecret = userSecret;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}

	/**
	 * 2000 for a normal login, 3000 for WeChat.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}
}
