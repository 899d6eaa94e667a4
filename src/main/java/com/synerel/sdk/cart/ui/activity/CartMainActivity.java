/*
 * Gets its fragment from FragmentCreator by the type SDK_CartFragment rather than by naming a
 * class, and titles the bar with sdk_cart_title.
 */
package com.synerel.sdk.cart.ui.activity;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.R;

/**
 * The cart as a screen of its own.
 */
public class CartMainActivity extends FragmentHostActivity {

	@Override
	protected Fragment createFragment() {
		return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_CartFragment);
	}

	@Override
	protected int provideTitle() {
		return R.string.sdk_cart_title;
	}
}
