/*
 * Maps fragment types to the sub-session screens for login, the registration steps and the
 * password-recovery steps. Any other type is passed to the base session creator, so this class
 * only overrides the types listed here.
 */
package com.synerel.sdk.subsession.customer;

import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.custom.SessionFragmentCreator;
import com.synerel.sdk.subsession.ui.fragment.FindPasswordFragment;
import com.synerel.sdk.subsession.ui.fragment.FindPasswordVerifyCodeFragment;
import com.synerel.sdk.subsession.ui.fragment.FindpasswordSetPasswordFragment;
import com.synerel.sdk.subsession.ui.fragment.FindpasswordSuccessFragment;
import com.synerel.sdk.subsession.ui.fragment.LoginFragment;
import com.synerel.sdk.subsession.ui.fragment.RegisterCheckVerifyCodeFragment;
import com.synerel.sdk.subsession.ui.fragment.RegisterFragment;
import com.synerel.sdk.subsession.ui.fragment.RegisterSetPasswordFragment;
import com.synerel.sdk.subsession.ui.fragment.RegisterSuccessFragment;

public class SubSessionFragmentCreator extends SessionFragmentCreator {

    /**
     * Each call builds a new fragment; a null type makes the enum switch throw
     * NullPointerException.
     */
    @Override
    public Fragment creatorFragment(ISDKFragmentCreator.SDKFragmentType type) {
        Fragment fragment = null;
        switch (type) {
            case SDK_SESSION_LoginFragment://登录
                fragment = new LoginFragment();
                break;
            // Registration runs in four screens: account entry, SMS code check, password setup and
            // success.
            case SDK_SESSION_RegisterFragment://注册
                fragment = new RegisterFragment();
                break;
            case SDK_SESSION_Register_PasswordFragment://注册设置密码
                fragment = new RegisterSetPasswordFragment();
                break;
            case SDK_SESSION_Register_VerifyCodeFragment://注册短信验证
                fragment = new RegisterCheckVerifyCodeFragment();
                break;
            case SDK_SESSION_Register_SuccessFragment://注册成功
                fragment = new RegisterSuccessFragment();
                break;
            // Password recovery has four screens: account entry, code check, password reset and
            // success.
            case SDK_SESSION_FindPWDFragment://找回密码
                fragment = new FindPasswordFragment();
                break;
            case SDK_SESSION_FindPWD_VerifyCodeFragment://找回密码->验证码
                fragment = new FindPasswordVerifyCodeFragment();
                break;
            case SDK_SESSION_FindPWD_ResetPWDFragment://找回密码->重置密码
                fragment = new FindpasswordSetPasswordFragment();
                break;
            case SDK_SESSION_FindPWD_SuccessFragment://找回密码->成功
                fragment = new FindpasswordSuccessFragment();
                break;
            // Types not overridden here get whatever the parent creator returns for them.
            default:
                fragment = super.creatorFragment(type);
                break;
        }
        return fragment;
    }

}
