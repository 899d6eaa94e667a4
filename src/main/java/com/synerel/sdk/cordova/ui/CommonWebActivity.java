/*
 * Hosts one CommonWebFragment placed directly in the window content. It reads the URL, title and
 * optional router URL from the launching intent and hands them to the fragment. The back key steps
 * back through the web view's history before it finishes the activity, and activity results are
 * forwarded to the fragment so it can complete file-chooser requests.
 */
package com.synerel.sdk.cordova.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.synerel.sdk.customui.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonWebActivity extends BaseActivity {
    /**
     * Returns null until initView has run with intent extras present.
     */
    public CommonWebFragment getFragments() {
        return fragments;
    }

    protected CommonWebFragment fragments;
    protected String url;
    protected String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        // No layout resource is used; the fragment is added straight into android.R.id.content.
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Without extras no fragment is created and fragments stays null. A back key press then
        // throws inside the try block, which catches it, so nothing happens.
        if (intent.getExtras() != null) {
            getIntentData(intent);

            // the fragment appends the route hash
            String routerUrl = intent.getExtras().getString(CommonWebFragment.PARM_ROUTERURL);
            fragments = CommonWebFragment.newInstance(url, title, routerUrl);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, fragments);
            ft.show(fragments);
            ft.commit();
        }
    }

    /**
     * Subclasses may override this to read other extras. Whatever it leaves in url and title is
     * passed to the fragment.
     */
    protected void getIntentData(Intent intent) {
        url = intent.getExtras().getString(CommonWebFragment.PARM_URL);
        title = intent.getExtras().getString(CommonWebFragment.PARM_TITLE);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is always consumed here. It goes back a page while the web view has history and
        // finishes the activity on the first page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            try {
                if (fragments.getCordovaWebView().canGoBack()) {
                    fragments.getCordovaWebView().goBack();
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the file chooser started by the web page are completed in the fragment.
        if (fragments != null) {
            fragments.onActivityResult(requestCode, resultCode, data);
        }
    }
}
