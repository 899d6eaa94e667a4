/*
 * Decides the sub-session screen order: it opens SubLoginActivity for a normal login and maps each
 * step id to the next or previous step of the register and find-password chains.
 * SessionActivity.nextFragment and SubLoginActivity.onBack read these maps, and FRAGMENT_NONE ends
 * a chain.
 */
package com.synerel.sdk.subsession.flow;

import static com.synerel.sdk.subsession.ui.activity.IFragmentContainer.*;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.session.control.flow.SessionFlow;
import com.synerel.sdk.subsession.ui.activity.SubLoginActivity;

/** 通行证登录流控制以及状态机流控制类，所有关于UI跳转部分可以写在此类 */
public class SubSessionFlow extends SessionFlow {

    @Override
    public void enterNormalLogin(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it; no CUR_FREGMENT extra is
        // put, so the login step is shown.
        context.startActivity(new Intent(context, SubLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public int getNextFragment(int current) {
        int result;
        // Register runs 1 to 3 to 2 to 4, which is not id order; find-password runs 5 to 6 to 7
        // and never reaches FRAGMENT_FIND_PASSWORD_SUCCESS.
        switch (current) {
            case FRAGMENT_REGISTER:
                result = FRAGMENT_REGISTER_VERIFYCODE;
                break;

            case FRAGMENT_REGISTER_PASSWORD:
                result = FRAGMENT_REGISTER_SUCCESS;
                break;

            case FRAGMENT_REGISTER_VERIFYCODE:
                result = FRAGMENT_REGISTER_PASSWORD;
                break;

            case FRAGMENT_FIND_PASSWORD:
                result = FRAGMENT_FIND_PASSWORD_VERIFY_CODE;
                break;

            case FRAGMENT_FIND_PASSWORD_VERIFY_CODE:
                result = FRAGMENT_FIND_PASSWORD_SET_PASSWORD;
                break;
            default:
                result = FRAGMENT_NONE;
        }

        return result;
    }

    public int getPreFragment(int current) {

        int result;

        // Reverses those chains, except that find-password leads back to FRAGMENT_LOGIN; register
        // and both success steps get FRAGMENT_NONE.
        switch (current) {
            case FRAGMENT_REGISTER_VERIFYCODE:
                result = FRAGMENT_REGISTER;
                break;
            case FRAGMENT_REGISTER_PASSWORD:
                result = FRAGMENT_REGISTER_VERIFYCODE;
                break;
            case FRAGMENT_FIND_PASSWORD:
                result = FRAGMENT_LOGIN;
                break;
            case FRAGMENT_FIND_PASSWORD_VERIFY_CODE:
                result = FRAGMENT_FIND_PASSWORD;
                break;
            case FRAGMENT_FIND_PASSWORD_SET_PASSWORD:
                result = FRAGMENT_FIND_PASSWORD_VERIFY_CODE;
                break;
            default:
                result = FRAGMENT_NONE;
        }

        return result;
    }

}
