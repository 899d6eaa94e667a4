/*
 * Share-agent fragment factory that returns DmShareAgentFragment for the share fragment type and
 * leaves every other type to the parent creator.
 */
package com.jalsalia.vsdmj.shareagent.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.jalsalia.purchase.shareagent.custom.ShareAgentFragmentCreator;
import com.jalsalia.vsdmj.shareagent.ui.fragment.DmShareAgentFragment;

public class DmShareAgentFragmentCreator extends ShareAgentFragmentCreator {
    @Override
    public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType type) {
        Fragment fragment;
        switch (type) {
            case SDK_Share_Fragment:
                // Supplying this subclass is what makes the share screen emit this app's share
                // statistics.
                fragment = new DmShareAgentFragment();
                break;
            default:
                fragment = super.creatorFragment(type);
                break;
        }
        return fragment;
    }
}
