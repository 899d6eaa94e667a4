package com.synerel.sdk.logistics;

import com.synerel.sdk.logistics.control.LogisticsController;
import com.synerel.sdk.logistics.control.LogisticsFlow;

/**
 * Holds the logistics module's controller and flow; an app installs its flow with the setter.
 */
public class LogisticsCreator {

	private static LogisticsController sController;
	private static LogisticsFlow sFlow;

	public static synchronized LogisticsController getLogisticsController() {
		if (sController == null) {
			sController = new LogisticsController();
		}
		return sController;
	}

	public static synchronized LogisticsFlow getLogisticsFlow() {
		if (sFlow == null) {
			sFlow = new LogisticsFlow();
		}
		return sFlow;
	}

	public static synchronized void setLogisticsFlow(LogisticsFlow flow) {
		sFlow = flow;
	}
}
