/*
 * Opens AddressActivity on the address administration fragment with a null param.
 */
package com.synerel.sdk.address.control;

import android.content.Context;

import com.synerel.sdk.address.ui.AddressActivity;
import com.synerel.sdk.custom.ISDKFragmentCreator;

/**
 * Where the address screens open.
 */
public class AddressFlow {

	public void enterManageAddress(Context context) {
		AddressActivity.startMe(context, ISDKFragmentCreator.SDKFragmentType.SDK_AddressAdminFragment, null);
	}
}
