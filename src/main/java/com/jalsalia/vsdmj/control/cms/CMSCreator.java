/*
 * Holds one eagerly created CMSCreator whose static getters hand out its CMS controller, manager
 * and flow through SDKBaseCreator; each createDefault override builds the concrete object while
 * holding the CMSCreator.class monitor.
 */
package com.jalsalia.vsdmj.control.cms;

import com.synerel.sdk.custom.SDKBaseCreator;

public class CMSCreator extends SDKBaseCreator<CMSManager, CMSController, CMSFlow> {
	private static CMSCreator sInstance = new CMSCreator();

	public static CMSController getCMSController() {
		return sInstance.getController();
	}

	public static CMSManager getCMSManager() {
		return sInstance.getManager();
	}

	public static CMSFlow getCMSFlow() {
		return sInstance.getFlow();
	}

	@Override
	protected CMSController createDefaultController() {
		synchronized (CMSCreator.class) {
			return new CMSController();
		}
	}

	@Override
	protected CMSManager createDefaultManager() {
		synchronized (CMSCreator.class) {
			return new CMSManager();
		}
	}

	@Override
	protected CMSFlow createDefaultFlow() {
		synchronized (CMSCreator.class) {
			return new CMSFlow();
		}
	}
}
