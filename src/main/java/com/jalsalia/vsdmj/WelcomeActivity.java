/*
 * Picks between the splash page and the main screen at launch. Returning users go straight to
 * HomeActivity, and this activity finishes. New or first-time users are marked as no longer new
 * and shown the splash route of the local HTML app.
 */
package com.jalsalia.vsdmj;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsalia.vsdmj.common.AppConfig;
import com.jalsalia.vsdmj.common.GlobalVar;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;

import org.apache.cordova.CordovaActivity;

public class WelcomeActivity extends CordovaActivity {
    private FrameLayout webviewLayout;
    private FrameLayout listLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        webviewLayout = (FrameLayout) findViewById(R.id.main_webview);
        GlobalVar.init(this);
        if(!GlobalVar.IS_NEWUSER && !GlobalVar.IS_FIRST){
            Intent intent = new Intent(this,HomeActivity.class);
            this.startActivity(intent);
            finish();
        }else{
            SharedPreferenceUtil.put(this,"sp_is_newuser",false);
            this.loadUrl("file://"+AppConfig.HTML_PATH +"/index.html#/splash");
        }
    }


    @Override
    protected void createViews() {
        // Cordova calls createViews while the first URL loads, so webviewLayout must already be
        // found in onCreate. The web view is placed full-size inside that frame.
        appView.getView().setId(100);
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webviewLayout.addView(appView.getView());
        if (preferences.contains("BackgroundColor")) {
            int backgroundColor = preferences.getInteger("BackgroundColor", Color.BLACK);
            appView.getView().setBackgroundColor(backgroundColor);
        }

        appView.getView().requestFocusFromTouch();
    }

}
