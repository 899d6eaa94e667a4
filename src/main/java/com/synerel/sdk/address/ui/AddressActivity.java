/*
 * startMe stores the fragment type's enum name and the parameter in the Intent, and getType reads
 * that name back. The type then picks the fragment, the title, and whether onDestroy reports a
 * cancel.
 */
package com.synerel.sdk.address.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.cart.ui.activity.FragmentHostActivity;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.R;

import java.io.Serializable;

/**
 * Hosts one address fragment: the address list, or the form to add or change an address. The
 * form's parameter goes to the fragment as the argument EXTRA_PARAM. A form left without saving
 * reports the user's cancel.
 */
public class AddressActivity extends FragmentHostActivity {

	public static final String EXTRA_TYPE = "fragment_type";
	public static final String EXTRA_PARAM = "param";

	public static void startMe(Context context, ISDKFragmentCreator.SDKFragmentType type, Serializable param) {
		Intent intent = new Intent(context, AddressActivity.class);
		intent.putExtra(EXTRA_TYPE, type.name());
		intent.putExtra(EXTRA_PARAM, param);
		// An application or service context has no task to start into, so Android requires
		// FLAG_ACTIVITY_NEW_TASK there.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	protected ISDKFragmentCreator.SDKFragmentType getType() {
		// valueOf throws when the extra is missing or names no enum constant, so the Intent must
		// come from startMe or carry a valid type name.
		return ISDKFragmentCreator.SDKFragmentType.valueOf(getIntent().getStringExtra(EXTRA_TYPE));
	}

	protected boolean isForm() {
		ISDKFragmentCreator.SDKFragmentType type = getType();
		return type == ISDKFragmentCreator.SDKFragmentType.SDK_AddAddressFragment
				|| type == ISDKFragmentCreator.SDKFragmentType.SDK_UpdateAddressFragment;
	}

	@Override
	protected Fragment createFragment() {
		return FragmentCreator.getFragment(getType());
	}

	@Override
	protected int provideTitle() {
		switch (getType()) {
			case SDK_AddAddressFragment:
				return R.string.sdk_address_add_title;
			case SDK_UpdateAddressFragment:
				return R.string.sdk_address_update_title;
			case SDK_AddressSelectFragment:
				return R.string.sdk_address_select_title;
			// Every other type falls back to the admin title.
			default:
				return R.string.sdk_address_admin_title;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isFinishing is false when the activity is only recreated for a configuration change, so
		// rotating a form does not report a cancel.
		if (isForm() && isFinishing()) {
			AddressCreator.getAddressController().dispatchUserCanceled();
		}
	}
}
