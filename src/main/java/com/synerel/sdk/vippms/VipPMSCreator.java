/*
 * Both getters lazily build a default once and share it, under the class lock. VipPMS looks up the
 * controller on every call, so a later setVipPMSController takes effect for its following calls.
 */
package com.synerel.sdk.vippms;

import com.synerel.sdk.vippms.control.VipPMSController;
import com.synerel.sdk.vippms.control.VipPMSFlow;

/**
 * Holds the promotion controller and flow; an app installs its own subclasses with the setters.
 */
public class VipPMSCreator {

	private static VipPMSController sController;
	private static VipPMSFlow sFlow;

	public static synchronized VipPMSController getVipPMSController() {
		if (sController == null) {
			sController = new VipPMSController();
		}
		return sController;
	}

	/**
	 * The replaced controller's promotion in use and pending callback are not copied to the new
	 * one.
	 */
	public static synchronized void setVipPMSController(VipPMSController controller) {
		sController = controller;
	}

	public static synchronized VipPMSFlow getVipPMSFlow() {
		if (sFlow == null) {
			sFlow = new VipPMSFlow();
		}
		return sFlow;
	}

	public static synchronized void setVipPMSFlow(VipPMSFlow flow) {
		sFlow = flow;
	}
}
