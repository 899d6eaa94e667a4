/*
 * Hands out one return controller and one return flow, each made on first request under the class
 * lock. setReturnFlow replaces the flow, and a null makes the next getReturnFlow build a default
 * one again.
 */
package com.synerel.sdk.returngoods;

import com.synerel.sdk.returngoods.control.ReturnController;
import com.synerel.sdk.returngoods.control.ReturnFlow;

/**
 * Holds the return module's controller and flow.
 */
public class ReturnCreator {

	private static ReturnController sController;
	private static ReturnFlow sFlow;

	public static synchronized ReturnController getReturnController() {
		if (sController == null) {
			sController = new ReturnController();
		}
		return sController;
	}

	public static synchronized ReturnFlow getReturnFlow() {
		if (sFlow == null) {
			sFlow = new ReturnFlow();
		}
		return sFlow;
	}

	public static synchronized void setReturnFlow(ReturnFlow flow) {
		sFlow = flow;
	}
}
