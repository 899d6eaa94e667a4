/*
 * Base for product fragments; each subclass must implement destroyFragment.
 */
package com.jalsalia.vsdmj.product.ui.fragment;

import com.synerel.sdk.customui.fragment.BaseFragment;

public abstract class BaseProductFragment extends BaseFragment {
    public abstract void destroyFragment();
}
