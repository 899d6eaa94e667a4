/*
 * Gives the share panel fragment for SDK_Share_Fragment, the type ShareAgentActivity asks for. Any
 * other type gives null.
 */
package com.jalsalia.purchase.shareagent.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.jalsalia.purchase.shareagent.ui.fragment.ShareAgentFragment;

/**
 * Makes the share panel fragment; other types give null.
 */
public class ShareAgentFragmentCreator implements ISDKFragmentCreator {
    @Override
    public Fragment creatorFragment(SDKFragmentType type) {
        if (type == SDKFragmentType.SDK_Share_Fragment) {
            return new ShareAgentFragment();
        }
        return null;
    }
}
