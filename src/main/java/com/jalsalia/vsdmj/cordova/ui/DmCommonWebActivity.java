/*
 * Full-screen web container that reads url, title, image and router_url from the launching
 * intent's extras and mounts a DmCommonWebFragment built from them over the window's content view.
 */
package com.jalsalia.vsdmj.cordova.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.synerel.sdk.cordova.ui.CommonWebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 通用web容器(全屏)
 */
public class DmCommonWebActivity extends CommonWebActivity {

    protected String image;
    /**
     * Assumes extras are present; initView checks for them before calling this.
     */
    protected void getIntentData(Intent data) {
        url = data.getExtras().getString("url");
        title = data.getExtras().getString("title");
        image = data.getExtras().getString("image");
    }


    protected void initView(Bundle savedInstanceState) {

        Intent intent = getIntent();
        FragmentTransaction transaction;
        if (intent.getExtras() != null) {
            getIntentData(intent);

            // The fragment appends "#" plus the URL-encoded "route=<router_url>".
            String router_url =  intent.getExtras().getString("router_url");
            fragments = DmCommonWebFragment.newInstance(url, title, image, router_url);
            transaction = getSupportFragmentManager().beginTransaction();
            // Added straight to android.R.id.content, so the activity needs no layout of its own.
            transaction.add(android.R.id.content, fragments);
            transaction.show(fragments);
            transaction.commit();
        }
    }

}
