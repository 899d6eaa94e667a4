/*
 * Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (not served): a Weibo
 * access token, read from the "access_token" entry of a bundle.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private String token;

    public String getToken() {
        return token;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (values != null) {
            accessToken.token = values.getString("access_token");
        }
        return accessToken;
    }
}
