/*
 * Abstract base for activities that makes VaryViewActivity use DmVaryViewHelper. The helper class
 * is set before super.onCreate, so it is already in place while the parent's creation runs.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.os.Bundle;

import com.velrara.sdk.uilib.ui.activity.VaryViewActivity;
import com.jalsalia.vsdmj.utils.DmVaryViewHelper;

public abstract class DmVaryViewActivity extends VaryViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setVaryViewHelper(DmVaryViewHelper.class);

        super.onCreate(savedInstanceState);
    }
}
