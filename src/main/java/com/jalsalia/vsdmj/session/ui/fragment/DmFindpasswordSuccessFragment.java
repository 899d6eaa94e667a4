/*
 * Find-password success screen whose view setup only hides the soft keyboard and does not call the
 * base initView.
 */
package com.jalsalia.vsdmj.session.ui.fragment;

import android.view.View;

import com.synerel.sdk.subsession.ui.fragment.FindpasswordSuccessFragment;

public class DmFindpasswordSuccessFragment extends FindpasswordSuccessFragment {
    @Override
    protected void initView(View rootView) {
        hideSoftInputWindow(rootView);
    }
}
