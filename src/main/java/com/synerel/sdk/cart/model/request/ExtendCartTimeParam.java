package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * Restarts the cart's reservation for extendTime milliseconds.
 */
public class ExtendCartTimeParam extends VipBaseSecretParam {
	public String extendTime;
}
