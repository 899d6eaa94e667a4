package com.jalsalia.vsdmj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalsalia.vsdmj.R;

import org.apache.cordova.CordovaActivity;

/**
 * A web page on Cordova, with a title bar whose left button closes it. The page's plugins
 * (VipCommon, VipNative) may close it too.
 */
public class WebViewActivity extends CordovaActivity implements View.OnClickListener {

    public static final String URL_WEB = "url_web";

    private FrameLayout webviewLayout;

    /**
     * Does nothing when url is null or empty.
     */
    public static void startMe(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(URL_WEB, url);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_webview);
        webviewLayout = (FrameLayout) findViewById(R.id.main_webview);

        TextView leftTextView = (TextView) findViewById(R.id.titlebar_left_tv);
        leftTextView.setText("关闭");
        leftTextView.setOnClickListener(this);
        findViewById(R.id.titlebar_right_tv).setVisibility(View.GONE);

        String url = getIntent().getStringExtra(URL_WEB);
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    /**
     * The Cordova view goes inside main_webview, below the title bar.
     */
    @Override
    protected void createViews() {
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webviewLayout.addView(appView.getView());
        appView.getView().requestFocusFromTouch();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebar_left_tv) {
            finish();
        }
    }
}
