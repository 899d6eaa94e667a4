/*
 * Joins the start-up manager, controller and flow through SDKBaseCreator. The overrides build each
 * default instance, and the static getters read them from one creator made when the class loads.
 */
package com.jalsalia.vsdmj.control.startup;

import com.synerel.sdk.custom.SDKBaseCreator;

public class StartUpCreator extends SDKBaseCreator<StartUpManager, StartUpController, StartUpFlow> {

	/**
	 * Set by the static initializer, so the static getters always have a creator to read from.
	 */
	private static StartUpCreator sInstance = new StartUpCreator();

	@Override
	protected StartUpManager createDefaultManager() {
		synchronized (StartUpCreator.class) {
			return new StartUpManager();
		}
	}

	@Override
	protected StartUpController createDefaultController() {
		synchronized (StartUpCreator.class) {
			return new StartUpController();
		}
	}

	@Override
	protected StartUpFlow createDefaultFlow() {
		synchronized (StartUpCreator.class) {
			return new StartUpFlow();
		}
	}

	public static StartUpManager getStartUpManager() {
		return sInstance.getManager();
	}

	public static StartUpController getStartUpController() {
		return sInstance.getController();
	}

	public static StartUpFlow getStartUpFlow() {
		return sInstance.getFlow();
	}

}
