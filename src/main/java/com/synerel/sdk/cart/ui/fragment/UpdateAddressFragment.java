/*
 * Turns the inherited address form into an edit form for an existing address and makes its delete
 * button visible. The address and the ID-card rule come from a ModifyAddressParam in the fragment
 * arguments. Deleting asks for confirmation, sends the address id to the address controller, and
 * on success reports through dispatchAddressModified and closes. Saving reports the saved address
 * through the same dispatch, so either outcome reaches the listener the same way.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.ModifyAddressParam;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.ui.AddressActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;

/**
 * The form of an existing address, with a delete button. The saved or deleted address goes to the
 * controller's ModifyAddressCallback (null when deleted).
 */
public class UpdateAddressFragment extends AddAddressFragment {

	/**
	 * Reads the param from the arguments under AddressActivity.EXTRA_PARAM on every call. The
	 * fragment must be started with it there, or the two getters below fail.
	 */
	protected ModifyAddressParam getModifyAddressParam() {
		return (ModifyAddressParam) getArguments().getSerializable(AddressActivity.EXTRA_PARAM);
	}

	@Override
	protected void initView(View rootView) {
		super.initView(rootView);
		// The superclass leaves this button hidden; only the edit form shows it and relabels it as
		// delete.
		ViewUtils.setViewVisible(mDelete_BT);
		((Button) mDelete_BT).setText(R.string.sdk_address_delete);
	}

	@Override
	protected AddressInfo getEditedAddressInfo() {
		return getModifyAddressParam().addressInfo;
	}

	@Override
	protected boolean needVerifyIdCard() {
		return getModifyAddressParam().needVerifyIdCard;
	}

	@Override
	protected void onDeleteBtnClicked(View v) {
		// Only the right button leads to deletion; the left button is given no listener.
		new CustomDialogBuilder(getActivity()).text(R.string.sdk_address_delete_confirm)
				.leftBtn(R.string.sdk_cancel, null)
				.rightBtn(R.string.sdk_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteAddress();
					}
				}).build().show();
	}

	private void deleteAddress() {
		// The context is captured once, so the progress shown here is hidden on the same activity
		// in both callbacks.
		final Context context = getActivity();
		// The progress is hidden in both onSuccess and onFailed; on failure the form stays open so
		// the user can retry.
		CartSupport.showProgress(context);
		AddressCreator.getAddressController().deleteAddress(context, mAddressInfo.addressId, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				CartSupport.hideProgress(context);
				AddressCreator.getAddressController().dispatchAddressModified(null);
				finish();
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				CartSupport.hideProgress(context);
				CartSupport.showError(context, status.getMessage());
			}
		});
	}

	@Override
	protected void onAddressSaved(AddressInfo addressInfo) {
		// Unlike delete, this does not call finish; it only passes the saved address on.
		AddressCreator.getAddressController().dispatchAddressModified(addressInfo);
	}
}
