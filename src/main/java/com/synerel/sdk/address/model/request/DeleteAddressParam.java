/*
 * Adds addressId to the user fields; ParametersUtils leaves it out when null.
 */
package com.synerel.sdk.address.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class DeleteAddressParam extends VipBaseSecretParam {
	public String addressId;
}
