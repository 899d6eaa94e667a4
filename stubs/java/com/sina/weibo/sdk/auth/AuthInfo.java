/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.AuthInfo (not served): the app's Weibo
 * key, redirect url and scope for the sign-in, which the stand-in never runs.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
