package com.synerel.sdk.warehouse.callback;

/**
 * Result of WareHouseHelper.getCurrentProvince.
 */
public interface LoadCurrentProvinceCallback {

	/**
	 * @param province     short name of the saved province, e.g. "广东"
	 * @param fullProvince its full name, e.g. "广东省"
	 */
	void getProvinceSuccess(String province, String fullProvince);

	void getProvinceFail();
}
