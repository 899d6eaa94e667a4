package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * Adds an address, or with addressId changes that one. isDefault is "1" or "0".
 */
public class SaveAddressParam extends VipBaseSecretParam {
	public String addressId;
	public String consignee;
	public String mobile;
	public String idCard;
	public String provinceId;
	public String cityId;
	public String districtId;
	public String streetId;
	public String address;
	public String transportDay;
	public String isDefault;
}
