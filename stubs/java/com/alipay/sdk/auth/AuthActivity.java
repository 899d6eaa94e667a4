// Stand-in for Alipay's com.alipay.sdk.auth.AuthActivity (the Alipay SDK is not served): the
// authorisation screen. Only its class name is used here, to tell when it is on top.
package com.alipay.sdk.auth;

import android.app.Activity;

public class AuthActivity extends Activity {
}
