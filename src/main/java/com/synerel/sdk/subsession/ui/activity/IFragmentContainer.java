/*
 * Fixes the step ids for login, registration and password recovery, and the methods a host
 * activity offers to create, switch and step between their fragments. SessionActivity implements
 * the switching, and SubSessionFlow maps ids to neighbours, using FRAGMENT_NONE (-1) for none.
 */
package com.synerel.sdk.subsession.ui.activity;

import android.os.Bundle;

import com.synerel.sdk.subsession.ui.fragment.SessionFragment;

/**
 * Container of fragments.
 */
public interface IFragmentContainer {

    public static final int FRAGMENT_LOGIN = 0;

    public static final int FRAGMENT_REGISTER = 1;

    public static final int FRAGMENT_REGISTER_PASSWORD = 2;
    
    public static final int FRAGMENT_REGISTER_VERIFYCODE = 3;
    
    public static final int FRAGMENT_REGISTER_SUCCESS = 4;
    
    public static final int FRAGMENT_FIND_PASSWORD = 5;
    
    public static final int FRAGMENT_FIND_PASSWORD_VERIFY_CODE = 6;
    
    public static final int FRAGMENT_FIND_PASSWORD_SET_PASSWORD = 7;
    
    public static final int FRAGMENT_FIND_PASSWORD_SUCCESS = 8;
    
    public static final int FRAGMENT_NONE = -1;
    
    /**
     * View the fragments are added into; SessionActivity creates no fragment while it is 0.
     */
    public int getRootViewId();

    /**
     * Step id the container opens with; SessionActivity.initView reads it once.
     */
    public int getCurFragment();

    /**
     * create the fragment for the given id.
     */
    public SessionFragment produceFragment(int fragmentId);

    /**
     * replace the current fragment with a new fragment.
     *
     * @param newId
     */
    public void gotoFragment(int newId, Bundle args);

    public void nextFragment(Bundle args);

    public boolean onBack();
}
