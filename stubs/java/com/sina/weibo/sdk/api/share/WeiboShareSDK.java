/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK (not served). The Weibo
 * client is never installed here: a share falls back to the web sign-in, which the user is taken
 * to have cancelled, so every request ends in onCancel.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
                    String token, WeiboAuthListener listener) {
                if (listener != null) {
                    listener.onCancel();
                }
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                return false;
            }
        };
    }
}
