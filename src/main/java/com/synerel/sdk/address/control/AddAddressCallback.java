/*
 * Receives the outcome of the form opened by AddressController.addAddress.
 */
package com.synerel.sdk.address.control;

import com.synerel.sdk.address.model.entity.AddressInfo;

public interface AddAddressCallback {
	void onAddressAdded(AddressInfo addressInfo);

	void onUserCanceled();
}
