package com.synerel.sdk.advertise.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Parameters of the ad request: app, warehouse, ad zone, screen resolution ("WxH") and app version.
 */
public class GetAdvertiseParam extends BaseParam {

	public String appName;
	public String warehouse;
	public String zoneId;
	public String resolution;
	public String version;

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setWarehouse(String warehouse) {
		this.warehouse = warehouse;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
