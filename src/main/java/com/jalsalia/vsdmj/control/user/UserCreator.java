/*
 * Gives the user controller, manager and flow through one SDKBaseCreator made when the class
 * loads. The overrides build each default instance, and the static getters read them from that
 * creator.
 */
package com.jalsalia.vsdmj.control.user;

import com.synerel.sdk.custom.SDKBaseCreator;

public class UserCreator extends SDKBaseCreator<UserManager, UserController, UserFlow> {

	private static UserCreator sInstance = new UserCreator();
	
	@Override
	protected UserController createDefaultController() {
		synchronized (UserCreator.class) {
			return new UserController();
		}
	}

	@Override
	protected UserManager createDefaultManager() {
		synchronized (UserCreator.class) {
			return new UserManager();
		}
	}
	
	@Override
	protected UserFlow createDefaultFlow() {
		synchronized (UserCreator.class) {
			return new UserFlow();
		}
	}
	
	public static UserController getUserController() {
		return sInstance.getController();
	}
	
	public static UserManager getUserManager() {
		return sInstance.getManager();
	}

	public static UserFlow getUserFlow() {
		return sInstance.getFlow();
	}
}
