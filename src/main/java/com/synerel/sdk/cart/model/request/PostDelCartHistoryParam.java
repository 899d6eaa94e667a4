package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * Drops the history entry of one size.
 */
public class PostDelCartHistoryParam extends VipBaseSecretParam {
	public String sizeId;
}
