package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * onAddressModified also reports a deleted address.
 */
public interface ModifyAddressCallback {
	void onAddressModified(AddressInfo addressInfo);

	void onUserCanceled();
}
