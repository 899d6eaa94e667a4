/*
 * Hosts the checkout screen: it asks FragmentCreator for the SDK_NewCheckoutMainFragment type
 * instead of building the fragment directly, and gives FragmentHostActivity the checkout title.
 */
package com.synerel.sdk.checkout.ui;

import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.ui.activity.FragmentHostActivity;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.R;

/**
 * The checkout of the user's cart.
 */
public class CheckoutMainActivity extends FragmentHostActivity {

	@Override
	protected Fragment createFragment() {
		return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_NewCheckoutMainFragment);
	}

	@Override
	protected int provideTitle() {
		return R.string.sdk_checkout_title;
	}
}
