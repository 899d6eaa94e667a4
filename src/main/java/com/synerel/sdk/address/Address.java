package com.synerel.sdk.address;

import android.app.Activity;

import com.synerel.sdk.address.control.ModifyAddressCallback;
import com.synerel.sdk.address.control.ModifyAddressParam;

/**
 * Static entry to the address screens for other modules.
 */
public class Address {

	/** Opens the form on an address; callback may be null. */
	public static void modifyAddress(Activity activity, ModifyAddressParam param, ModifyAddressCallback callback) {
		AddressCreator.getAddressController().modifyAddress(activity, param, callback);
	}
}
