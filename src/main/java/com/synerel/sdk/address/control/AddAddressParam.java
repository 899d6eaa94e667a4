package com.synerel.sdk.address.control;

import java.io.Serializable;

/**
 * Opens the address form empty; needVerifyIdCard asks for the consignee's id card.
 */
public class AddAddressParam implements Serializable {

	private static final long serialVersionUID = 1L;

	public final boolean needVerifyIdCard;

	public AddAddressParam(boolean needVerifyIdCard) {
		this.needVerifyIdCard = needVerifyIdCard;
	}
}
