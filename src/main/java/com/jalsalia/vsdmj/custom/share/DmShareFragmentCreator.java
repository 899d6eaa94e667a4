/*
 * Fragment factory that returns a DmShareAgentFragment for the share fragment type and passes
 * every other type to the parent creator.
 */
package com.jalsalia.vsdmj.custom.share;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.jalsalia.purchase.shareagent.custom.ShareAgentFragmentCreator;

public class DmShareFragmentCreator extends ShareAgentFragmentCreator {

    @Override
    public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType fragmentType) {

        Fragment fragment = null;

        switch (fragmentType) {

            case SDK_Share_Fragment:
                fragment = new DmShareAgentFragment();
                break;

            default:
                // Other types keep the parent's result, whatever it returns for them.
                fragment = super.creatorFragment(fragmentType);
                break;
        }

        return fragment;
    }
}
