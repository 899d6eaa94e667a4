package com.synerel.sdk.warehouse.callback;

/**
 * Result of WareHouseHelper.initLbs.
 */
public interface LbsCallback {

	/** The device is in this province (full name, e.g. "广东省"). */
	void matchLocation(String province);

	/** No location or no province could be found. */
	void notMatchLocation();

	/** A warehouse is already saved, so no location was asked for. */
	void hasWareHouse();
}
