/*
 * Runs the sub-session login screen as a SessionActivity: it supplies the layout, container and
 * starting step, maps each step id to a fragment from SessionFragmentCreator, and sets the title
 * bar for the visible step. Title-bar clicks switch between login and register, while back moves
 * to the step SubSessionFlow.getPreFragment names, carrying a BACK flag in the bundle.
 */
package com.synerel.sdk.subsession.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.subsession.R;
import com.synerel.sdk.subsession.ui.fragment.ISessionFragment;
import com.synerel.sdk.subsession.ui.fragment.SessionFragment;

public class SubLoginActivity extends SessionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate runs, and getCurFragment returns it to
        // SessionActivity.initView. A missing extra opens the login step (FRAGMENT_LOGIN).
        mCurrentFragmentIndex = getIntent().getIntExtra(CUR_FREGMENT, FRAGMENT_LOGIN);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // changeTitle must follow super.initView, which assigns mTitleBar.
        super.initView(savedInstanceState);
        changeTitle();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getCurFragment() {
        return mCurrentFragmentIndex;
    }

    @Override
    public SessionFragment produceFragment(int fragmentId) {
        // Fragments come from SessionFragmentCreator by type; ids outside 0 to 8, such as
        // FRAGMENT_NONE, give null, which getFragment leaves uncached.
        SessionFragment fragment;
        switch (fragmentId) {
            case FRAGMENT_LOGIN:
                fragment = (SessionFragment) SessionFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_LoginFragment);
                break;

            case FRAGMENT_REGISTER:
                fragment = (SessionFragment) SessionFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_RegisterFragment);
                break;

            case FRAGMENT_REGISTER_PASSWORD:
                fragment = (SessionFragment) SessionFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_Register_PasswordFragment);
                break;

            case FRAGMENT_REGISTER_VERIFYCODE:
                fragment = (SessionFragment) SessionFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_Register_VerifyCodeFragment);
                break;

            case FRAGMENT_REGISTER_SUCCESS:
                fragment = (SessionFragment) SessionFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_Register_SuccessFragment);
                break;

            case FRAGMENT_FIND_PASSWORD:
                fragment = (SessionFragment) SessionFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_FindPWDFragment);
                break;

            case FRAGMENT_FIND_PASSWORD_VERIFY_CODE:
                fragment = (SessionFragment) SessionFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_FindPWD_VerifyCodeFragment);
                break;

            case FRAGMENT_FIND_PASSWORD_SET_PASSWORD:
                fragment = (SessionFragment) SessionFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_FindPWD_ResetPWDFragment);
                break;

            case FRAGMENT_FIND_PASSWORD_SUCCESS:
                fragment = (SessionFragment) SessionFragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_SESSION_FindPWD_SuccessFragment);
                break;

            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.id.root_container;
    }

    @Override
    protected void changeTitle() {

        // Ids with no case, and the three find-password follow-up steps, keep the title bar the
        // previous step set; moving from FRAGMENT_FIND_PASSWORD to its verify-code step keeps the
        // find-password title and back icon.
        switch (mCurrentFragmentIndex) {
            case FRAGMENT_LOGIN:
                mTitleBar.setTitle(R.string.session_login_btn_login_text);
                mTitleBar.setLeft(0, R.drawable.subsession_btn_close_selector, 0);
                mTitleBar.setRight(R.string.session_login_btn_register_text, 0, 1);
                break;

            case FRAGMENT_REGISTER:
                mTitleBar.setTitle(R.string.session_login_btn_register_text);
                mTitleBar.setLeft(0, R.drawable.subsession_btn_close_selector, 0);
                mTitleBar.setRight(R.string.session_login_btn_login_text, 0, 1);
                break;

            // The two middle register steps share one title and show a back icon instead of the
            // close icon.
            case FRAGMENT_REGISTER_VERIFYCODE:
            case FRAGMENT_REGISTER_PASSWORD:
                mTitleBar.setTitle(R.string.session_login_btn_register_text);
                mTitleBar.setLeft(0, R.drawable.subsession_btn_back_selector, 0);
                mTitleBar.setRight(0, 0, 1);
                break;

            case FRAGMENT_REGISTER_SUCCESS:
                mTitleBar.setTitle(R.string.session_login_btn_register_text);
                mTitleBar.setLeft(0, 0, 0);
                mTitleBar.setRight(0, 0, 1);
                break;
            case FRAGMENT_FIND_PASSWORD:
                mTitleBar.setTitle(R.string.session_findpassword_title_text);
                mTitleBar.setLeft(0, R.drawable.subsession_btn_back_selector, 0);
                mTitleBar.setRight(0, 0, 0);
                break;
            case FRAGMENT_FIND_PASSWORD_VERIFY_CODE:
                break;
            case FRAGMENT_FIND_PASSWORD_SET_PASSWORD:
                break;
            case FRAGMENT_FIND_PASSWORD_SUCCESS:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // On a right click these arguments are changed in place and passed as the target's data;
        // null arguments pass on as null.
        Bundle bundle = mCurrentFragment.getArguments();
        if (R.id.titlebar_left_tv == v.getId()) {
            // Runs SessionActivity's final onBackPressed, so the left button acts like the device
            // back key.
            super.onBackPressed();
        } else if (R.id.titlebar_right_tv == v.getId()) {
            if (bundle != null) {
                bundle.putBoolean(ISessionFragment.BACK, false);
            }
            // The right button only toggles between login and register; on any other step the
            // click does nothing.
            if (mCurrentFragmentIndex == FRAGMENT_LOGIN) {
                gotoFragment(FRAGMENT_REGISTER, bundle);
            } else if (mCurrentFragmentIndex == FRAGMENT_REGISTER) {
                gotoFragment(FRAGMENT_LOGIN, bundle);
            }
        }
    }

    @Override
    public boolean onBack() {
        mCurrentFragment.onBackPressed();
        Bundle newBundle = mCurrentFragment.getFragmentBundle();
        if (newBundle == null) {
            newBundle = new Bundle();
        }
        // BACK is true here and false on title-bar switches, marking the move as a return.
        newBundle.putBoolean(ISessionFragment.BACK, true);
        // Returns false when there is no earlier step or it was never created: from
        // FRAGMENT_REGISTER (1) getPreFragment gives FRAGMENT_NONE, nothing is cached at -1, and
        // the inherited back handling runs.
        return backFragment(getSessionFlow().getPreFragment(mCurrentFragmentIndex), newBundle);
    }

    @Override
    public void finish() {
        super.finish();
        // Each finish call, whichever path closes the activity, passes 2000 to the session
        // controller's callback after super.finish.
        SessionCreator.getSessionController().sessionCallback(2000);
    }
}
