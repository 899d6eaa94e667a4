/*
 * Network operations fill in the session's user token and secret where the request needs them,
 * then hand the request to the AddressManager from AddressCreator. addAddress and modifyAddress
 * each keep one pending callback, and a later call replaces the earlier one without notifying it.
 * Each dispatch method clears the slot before calling out, so a callback runs at most once. A
 * callback that opens the form again keeps its new registration.
 */
package com.synerel.sdk.address.control;

import android.content.Context;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.request.AddressListParam;
import com.synerel.sdk.address.model.request.AreaListParam;
import com.synerel.sdk.address.model.request.DeleteAddressParam;
import com.synerel.sdk.address.model.request.SaveAddressParam;
import com.synerel.sdk.address.ui.AddressActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.session.Session;

/**
 * Address operations. addAddress and modifyAddress open the address form and keep the callback
 * until the form reports its result through the dispatch methods.
 */
public class AddressController {

	/**
	 * Pending callbacks; each is null when nothing waits or when the caller passed null.
	 */
	private AddAddressCallback mAddAddressCallback;
	private ModifyAddressCallback mModifyAddressCallback;

	protected AddressManager getAddressManager() {
		return AddressCreator.getAddressManager();
	}

	/** onSuccess receives the List of AddressInfo. */
	public void requestAddressList(Context context, VipAPICallback callback) {
		getAddressManager().requestAddressList(fillUser(new AddressListParam()), callback);
	}

	public void addAddress(Context context, AddAddressParam param, AddAddressCallback callback) {
		mAddAddressCallback = callback;
		AddressActivity.startMe(context, ISDKFragmentCreator.SDKFragmentType.SDK_AddAddressFragment, param);
	}

	public void modifyAddress(Context context, ModifyAddressParam param, ModifyAddressCallback callback) {
		mModifyAddressCallback = callback;
		AddressActivity.startMe(context, ISDKFragmentCreator.SDKFragmentType.SDK_UpdateAddressFragment, param);
	}

	/** Saves a new address (no addressId) or changes one; onSuccess receives the AddressInfo. */
	public void saveAddress(Context context, SaveAddressParam param, VipAPICallback callback) {
		fillUser(param);
		// Whether addressId is null decides between the add and modify URLs; an empty string still
		// counts as an existing address.
		if (param.addressId == null) {
			getAddressManager().addAddress(param, callback);
		} else {
			getAddressManager().modifyAddress(param, callback);
		}
	}

	public void deleteAddress(Context context, String addressId, VipAPICallback callback) {
		DeleteAddressParam param = fillUser(new DeleteAddressParam());
		param.addressId = addressId;
		getAddressManager().deleteAddress(param, callback);
	}

	/** The areas inside parentId (null for the provinces); onSuccess receives a List of AreaInfo. */
	public void requestAreaList(Context context, String parentId, VipAPICallback callback) {
		// Unlike the other requests, area lookups carry no user token or secret.
		AreaListParam param = new AreaListParam();
		param.parentId = parentId;
		getAddressManager().requestAreaList(param, callback);
	}

	public void dispatchAddressAdded(AddressInfo addressInfo) {
		AddAddressCallback callback = mAddAddressCallback;
		mAddAddressCallback = null;
		if (callback != null) {
			callback.onAddressAdded(addressInfo);
		}
	}

	public void dispatchAddressModified(AddressInfo addressInfo) {
		ModifyAddressCallback callback = mModifyAddressCallback;
		mModifyAddressCallback = null;
		if (callback != null) {
			callback.onAddressModified(addressInfo);
		}
	}

	/** The form was left without saving. */
	public void dispatchUserCanceled() {
		// Both slots are read and cleared before either callback runs, so every pending caller
		// hears the cancel even if one of them starts a new form.
		AddAddressCallback addCallback = mAddAddressCallback;
		ModifyAddressCallback modifyCallback = mModifyAddressCallback;
		mAddAddressCallback = null;
		mModifyAddressCallback = null;
		if (addCallback != null) {
			addCallback.onUserCanceled();
		}
		if (modifyCallback != null) {
			modifyCallback.onUserCanceled();
		}
	}

	protected <T extends VipBaseSecretParam> T fillUser(T param) {
		// The token and secret are read from the session on each call, so a request uses whoever
		// is logged in at that moment.
		param.userToken = Session.getUserEntity().getUserToken();
		param.userSecret = Session.getUserEntity().getUserSecret();
		return param;
	}
}
