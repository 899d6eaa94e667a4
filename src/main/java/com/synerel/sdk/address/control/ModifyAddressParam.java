package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

import java.io.Serializable;

/**
 * Opens the address form on addressInfo; needVerifyIdCard asks for the consignee's id card.
 */
public class ModifyAddressParam implements Serializable {

	private static final long serialVersionUID = 1L;

	public final AddressInfo addressInfo;
	public final boolean needVerifyIdCard;

	public ModifyAddressParam(AddressInfo addressInfo, boolean needVerifyIdCard) {
		this.addressInfo = addressInfo;
		this.needVerifyIdCard = needVerifyIdCard;
	}
}
