package com.jalsalia.purchase.shareagent.shareImpl;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token of the last authorised share in SharedPreferences.
 */
public class ShareSinaAccessTokenKeeper {
    private static final String PREFS_NAME = "ishare_sina_token";
    private static final String KEY_ACCESS_TOKEN = "access_token";

    /** The stored token, or null when none was stored. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        String token = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_ACCESS_TOKEN, null);
        if (token == null) {
            return null;
        }
        Bundle values = new Bundle();
        values.putString(KEY_ACCESS_TOKEN, token);
        return Oauth2AccessToken.parseAccessToken(values);
    }

    /** Stores the token; null or a token without value is ignored. */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        if (token == null || token.getToken() == null) {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_ACCESS_TOKEN, token.getToken()).apply();
    }
}
