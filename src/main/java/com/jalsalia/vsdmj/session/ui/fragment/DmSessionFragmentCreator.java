/*
 * Chooses the fragment shown for each SDK session screen type: login, register and the
 * find-password success screen get this app's own subclasses, built fresh on each call, and every
 * other type comes from the parent creator.
 */
package com.jalsalia.vsdmj.session.ui.fragment;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.subsession.customer.SubSessionFragmentCreator;

/**
 * DM账号模块界面分发器
 */
public class DmSessionFragmentCreator extends SubSessionFragmentCreator {
    @Override
    public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType fragmentType) {
        Fragment fragment = null;
        switch (fragmentType) {
            case SDK_SESSION_LoginFragment:
                fragment = new DmLoginFragment();
                break;
            case SDK_SESSION_RegisterFragment:
                fragment = new DmRegisterFragment();
                break;
            case SDK_SESSION_FindPWD_SuccessFragment:
                fragment = new DmFindpasswordSuccessFragment();
                break;
            default:
                // Whatever the parent returns, including null, is returned as is.
                fragment = super.creatorFragment(fragmentType);
        }
        return fragment;
    }

}
