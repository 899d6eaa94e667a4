package com.jalsalia.vsdmj.cart.ui.fragment;

import com.synerel.sdk.cart.ui.fragment.CartFragment;

/**
 * The app's cart screen; it shows the SDK cart with the app's adapters (DmCartAdapterCreator).
 */
public class DmCartFragment extends CartFragment {
}
