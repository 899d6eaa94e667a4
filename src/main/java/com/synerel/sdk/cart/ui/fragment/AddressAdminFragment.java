/*
 * Shows the user's addresses in a list, with one text view that stands in for the list while it
 * loads or when it is empty. initData gets the address controller, reads the ID-card setting,
 * builds the list adapter from the cart adapter creator and then requests the list. Both a
 * successful and a failed answer end in updateDataToUI(false). Adding an address goes through the
 * controller's add flow, and the whole list is requested again once an address comes back.
 */
package com.synerel.sdk.cart.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.control.AddAddressCallback;
import com.synerel.sdk.address.control.AddAddressParam;
import com.synerel.sdk.address.control.AddressController;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.cart.CartConfig;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.ui.adapter.AddressListAdapter;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.customui.R;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.List;

/**
 * The user's addresses; the title bar's right button adds one, a row's edit button changes it.
 */
public class AddressAdminFragment extends BaseFragment {

	protected ListView mAddressList_LV;
	protected TextView mEmpty_TV;
	protected AddressController mAddressController;
	protected AddressListAdapter mAddressListAdapter;
	/**
	 * Set once by initExtraParam from CartConfig.haiTaoTransEnabled and read only through
	 * needVerifyIdCard(), so a subclass can override the answer in one place.
	 */
	protected boolean mNeedVerifyIdCard;

	@Override
	protected int provideLayoutResId() {
		return R.layout.sdk_address_admin_fragment;
	}

	@Override
	protected void initView(View rootView) {
		mAddressList_LV = (ListView) rootView.findViewById(R.id.sdk_address_lv);
		mEmpty_TV = (TextView) rootView.findViewById(R.id.sdk_address_empty_tv);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		mAddressController = AddressCreator.getAddressController();
		// Must run before the adapter is made, because both the adapter and the add-address
		// parameters take their flag from needVerifyIdCard().
		initExtraParam();
		mAddressListAdapter = CartCreator.getCartAdapterCreator().createAdapter(getActivity(),
				ISDKAdapterCreator.SDKAdapterType.SDK_ADAPTER_TYPE_ADDRESS_LIST);
		mAddressListAdapter.setNeedVerifyIdCard(needVerifyIdCard());
		mAddressList_LV.setAdapter(mAddressListAdapter);
		// The adapter is still empty here, so the loading text stays visible until the request
		// below answers.
		updateDataToUI(true);
		requestAddressList();
	}

	/** Reads the settings the list depends on. */
	protected void initExtraParam() {
		mNeedVerifyIdCard = CartConfig.haiTaoTransEnabled;
	}

	protected boolean needVerifyIdCard() {
		return mNeedVerifyIdCard;
	}

	@Override
	protected void initSDKTitleBar() {
		getSDKTitleBar().setRight(R.string.sdk_address_add, 0, 0);
	}

	@Override
	public void onRightClicked() {
		enterAddAddress();
	}

	/** While loading the empty text says so; after, it shows only for an empty list. */
	protected void updateDataToUI(boolean loading) {
		mEmpty_TV.setText(loading ? R.string.sdk_loading : R.string.sdk_address_empty);
		// Example: a load that returns three addresses gives loading false and getCount() 3, so
		// the text hides; a load that returns none leaves the empty text showing.
		mEmpty_TV.setVisibility(loading || mAddressListAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	protected void requestAddressList() {
		final Context context = getActivity();
		// The context is captured before the request so both callbacks use it, instead of calling
		// getActivity() again when the answer arrives.
		mAddressController.requestAddressList(context, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				onRequestAddressListSuccess(context, data);
			}

			@Override
			public void onFailed(VipAPIStatus status) {
				onRequestAddressListFailed(context, status);
			}
		});
	}

	@SuppressWarnings("unchecked")
	protected void onRequestAddressListSuccess(Context context, Object data) {
		// Unchecked cast: the controller's data must be a List of AddressInfo, or a
		// ClassCastException is thrown here.
		mAddressListAdapter.setData((List<AddressInfo>) data);
		updateDataToUI(false);
	}

	protected void onRequestAddressListFailed(Context context, VipAPIStatus status) {
		CartSupport.showError(context, status.getMessage());
		// After a failure the adapter keeps the rows it last held, so the empty text shows only if
		// nothing had been loaded before.
		updateDataToUI(false);
	}

	protected void enterAddAddress() {
		// The add flow gets the same verify flag that the list adapter was given.
		mAddressController.addAddress(getActivity(), new AddAddressParam(needVerifyIdCard()), new AddAddressCallback() {
			@Override
			public void onAddressAdded(AddressInfo addressInfo) {
				// A new address is not inserted locally; the whole list is fetched again. A cancel
				// leaves the list as it is.
				requestAddressList();
			}

			@Override
			public void onUserCanceled() {
			}
		});
	}
}
