/*
 * Maps each SDK screen type to a fragment through one replaceable creator. getFragment reads the
 * current creator under the class lock and asks it for a new fragment, so every call returns a
 * fresh instance.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.ui.fragment.AddAddressFragment;
import com.synerel.sdk.cart.ui.fragment.AddressAdminFragment;
import com.synerel.sdk.cart.ui.fragment.AddressSelectFragment;
import com.synerel.sdk.cart.ui.fragment.CartFragment;
import com.synerel.sdk.cart.ui.fragment.OrderAllFragment;
import com.synerel.sdk.cart.ui.fragment.OrderDetailFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnPaidFragment;
import com.synerel.sdk.cart.ui.fragment.OrderUnReceiveFragment;
import com.synerel.sdk.cart.ui.fragment.UpdateAddressFragment;
import com.synerel.sdk.checkout.ui.NewCheckoutMainFragment;
import com.synerel.sdk.returngoods.ui.fragment.ReturnGoodsListFragment;

/**
 * Makes the fragments the SDK's screens show. The default creator gives the SDK's own fragment for
 * each type it has one for, and null for the others; an app registers a subclass with
 * setFragmentCreator to show its own fragments.
 */
public class FragmentCreator implements ISDKFragmentCreator {

	/**
	 * Set at class load, so getFragment works before any app creator is registered;
	 * setFragmentCreator can only swap it for another non-null creator.
	 */
	private static FragmentCreator sFragmentCreator = new FragmentCreator();

	/** A null creator is ignored. */
	public static synchronized void setFragmentCreator(FragmentCreator creator) {
		if (creator != null) {
			sFragmentCreator = creator;
		}
	}

	public static Fragment getFragment(SDKFragmentType type) {
		FragmentCreator creator;
		synchronized (FragmentCreator.class) {
			creator = sFragmentCreator;
		}
		// The creator is called outside the lock, so a slow creatorFragment does not hold up
		// setFragmentCreator.
		return creator.creatorFragment(type);
	}

	/**
	 * A subclass can handle only the types it cares about and call super.creatorFragment for the
	 * rest, keeping the SDK's fragments.
	 */
	@Override
	public Fragment creatorFragment(SDKFragmentType type) {
		// A null type makes this switch throw a NullPointerException.
		switch (type) {
			case SDK_CartFragment:
				return new CartFragment();
			case SDK_NewCheckoutMainFragment:
				return new NewCheckoutMainFragment();
			case SDK_AddressAdminFragment:
				return new AddressAdminFragment();
			case SDK_AddressSelectFragment:
				return new AddressSelectFragment();
			case SDK_AddAddressFragment:
				return new AddAddressFragment();
			case SDK_UpdateAddressFragment:
				return new UpdateAddressFragment();
			case SDK_OrderAllFragment:
				return new OrderAllFragment();
			case SDK_OrderUnPaidFragment:
				return new OrderUnPaidFragment();
			case SDK_OrderUnReceiveFragment:
				return new OrderUnReceiveFragment();
			// All three order detail types get the same fragment class, and nothing here passes
			// the type on to it.
			case SDK_OrderDetailFragment:
			case SDK_OrderUnPaidDetailFragment:
			case SDK_OrderUnReceiveDetailFragment:
				return new OrderDetailFragment();
			case SDK_ReturnGoodsListFragment:
				return new ReturnGoodsListFragment();
			// Callers get null for any type without a case here and must handle it.
			default:
				return null;
		}
	}
}
