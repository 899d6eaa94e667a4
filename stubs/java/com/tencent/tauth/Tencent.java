/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (not served). QQ is never installed
 * here: every share request is answered at once with an error saying so.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    /** Error code reported when the QQ client is missing. */
    public static final int ERROR_NOT_INSTALLED = -6;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed"));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed"));
    }

    /** No QQ result ever comes back, so there is nothing to handle. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}
