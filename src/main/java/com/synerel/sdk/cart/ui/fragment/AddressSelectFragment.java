package com.synerel.sdk.cart.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synerel.sdk.address.model.entity.AddressInfo;

/**
 * The user's addresses to pick one: a tap closes the screen with RESULT_OK and the address as the
 * extra EXTRA_ADDRESS.
 */
public class AddressSelectFragment extends AddressAdminFragment {

	public static final String EXTRA_ADDRESS = "address";

	@Override
	protected void initListener() {
		super.initListener();
		mAddressList_LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof AddressInfo) {
					getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_ADDRESS, (AddressInfo) item));
					finish();
				}
			}
		});
	}
}
