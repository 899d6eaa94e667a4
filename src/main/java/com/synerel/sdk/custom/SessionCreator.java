/*
 * Routes the session module's getters and setters to one fixed SubSessionCreator, which builds
 * each part lazily on first get.
 */
package com.synerel.sdk.custom;

import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.control.flow.SessionFlow;
import com.synerel.sdk.session.manager.SessionManager;
import com.synerel.sdk.subsession.customer.SubSessionCreator;

/**
 * Holds the session module's manager, controller and flow; the sub-session ones unless the app
 * sets its own.
 */
public class SessionCreator {

	/**
	 * Final, so only the parts inside the holder change, never the holder itself.
	 */
	private static final SDKBaseCreator<SessionManager, SessionController, SessionFlow> sCreator = new SubSessionCreator();

	public static SessionManager getSessionManager() {
		return sCreator.getManager();
	}

	public static SessionController getSessionController() {
		return sCreator.getController();
	}

	public static SessionFlow getSessionFlow() {
		return sCreator.getFlow();
	}

	/**
	 * Passing null clears the custom part, so the next get builds the creator's default again
	 * instead of returning null.
	 */
	public static void setSessionManager(SessionManager manager) {
		sCreator.setCustomManager(manager);
	}

	public static void setSessionController(SessionController controller) {
		sCreator.setCustomController(controller);
	}

	public static void setSessionFlow(SessionFlow flow) {
		sCreator.setCustomFlow(flow);
	}
}
