/*
 * Abstract fragment base that registers the DmVaryViewHelper class with VaryViewFragment before
 * the superclass onCreate runs.
 */
package com.jalsalia.vsdmj.ui.fragment;

import android.os.Bundle;

import com.velrara.sdk.uilib.ui.fragment.VaryViewFragment;
import com.jalsalia.vsdmj.utils.DmVaryViewHelper;

public abstract class DmVaryViewFragment extends VaryViewFragment {

    @Override
    public void onCreate(Bundle bundle) {
        setVaryViewHelper(DmVaryViewHelper.class);
        super.onCreate(bundle);
    }

}
