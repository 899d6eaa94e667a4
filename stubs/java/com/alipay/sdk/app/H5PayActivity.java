// Stand-in for Alipay's com.alipay.sdk.app.H5PayActivity (the Alipay SDK is not served): the web
// pay screen. Only its class name is used here, to tell when it is on top.
package com.alipay.sdk.app;

import android.app.Activity;

public class H5PayActivity extends Activity {
}
