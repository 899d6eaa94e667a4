/*
 * Works as a screen with no UI that routes two kinds of launch and then finishes. The first is an
 * ACTION_VIEW intent carrying a link URI. The second is a tap on a notification built by
 * PushCallbackImp, which fills the extras named by the constants below. When a task based on
 * HomeActivity already exists, the link goes to Cordova, or the push target opens through
 * PushUtils.onPageJump. Otherwise HomeActivity is started with the payload, tagged FROM_BROWSER or
 * FROM_PUSH, so it can route after it starts.
 */
package com.jalsalia.vsdmj.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.synerel.sdk.cordova.Cordova;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.push.PushConfig;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;

public class NotificationActionActivity extends Activity{
    public static final String PUSH_ID = "push_id";
    public static final String URL = "url";
    public static final String FROM = "from";
    public static final String FROM_PUSH = "f_push";
    public static final String FROM_BROWSER= "f_browser";

    public static final String MSG_TYPE = "msg_type";
    public static final String PAGE_ACTION = "page_action";

    public static final String TYPE = "type";
    public static final String VALUE = "value";
    public static final String SPECIAL_DATA = "special_data";

    /**
     * Evaluated once, when the class loads. A lowercased model name starting with "mi" always
     * sends push taps through HomeActivity instead of jumping directly.
     */
    static boolean isXiaoMi = Build.MODEL.toLowerCase().startsWith("mi");
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Only link launches carry ACTION_VIEW; every other launch is handled as a notification
        // tap.
        if(Intent.ACTION_VIEW.equals(intent.getAction())){
            Uri uri = intent.getData();
            if(uri !=null){

                // When no HomeActivity-based task exists, the app must start first, so the URL is
                // handed to HomeActivity instead of Cordova.
                if(PushUtils.isRunning(this,NotificationActionActivity.class.getName())){
                    // A false result means Cordova could not handle the URL, so it falls back to
                    // the home screen with the URL attached.
                    if(!Cordova.handleSchemeUrl(this,uri.toString())){
                        //不能处理的url，打开首页
                        launcherMain(uri.toString());
                    }
                }else{
                    //重新启动程序，再处理
                    launcherMain(uri.toString());
                }

            }
            // Runs even when the URI is null, so this activity never stays on screen.
            finish();
        }else{
            if(intent.getExtras() !=null) {

                String pushId = intent.getStringExtra(PUSH_ID);
                int msgType = intent.getIntExtra(MSG_TYPE, -1);
            }

            // Defaults to -1 when the extra is missing; onPageJump has no case for -1, so a direct
            // jump with it opens nothing.
            int type = intent.getIntExtra(TYPE, -1);
            String value = intent.getStringExtra(VALUE);
            HttpPushMessage.SpecialData specialData = (HttpPushMessage.SpecialData) intent.getSerializableExtra(SPECIAL_DATA);
            // All three conditions must hold for a direct jump. Example: type 100 with the app
            // running on another model opens product details at once, while type 15 always goes
            // through HomeActivity.
            if(PushUtils.isRunning(this,NotificationActionActivity.class.getName())
                    && type != 15 && !isXiaoMi ){
                //启动此页面时，直接跳转
                PushUtils.onPageJump(specialData,type, value, this);
            }else {
                //启动默认主页后跳转
                Intent homeIntent = new Intent(this, HomeActivity.class);
                // CLEAR_TOP removes any activities above an existing HomeActivity, so the payload
                // lands on the home screen that is already running.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                homeIntent.putExtra(FROM, FROM_PUSH);
                homeIntent.putExtra(TYPE, type);
                homeIntent.putExtra(VALUE, value);
                homeIntent.putExtra(SPECIAL_DATA, specialData);
                startActivity(homeIntent);

            }
            finish();

        }

    }


    /**
     * Sends the raw link to HomeActivity tagged FROM_BROWSER, so it can tell this case apart from
     * push payloads.
     */
    private void launcherMain(String url) {
        Intent homeIntent = new Intent(this, HomeActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra(FROM, FROM_BROWSER);
        homeIntent.putExtra(URL, url);
        startActivity(homeIntent);
    }
    


    /**
     * Builds a query URL by appending push_id, the cached device id from PushUtils.getMid and the
     * fixed app name to PushConfig.NOTIFICATION_OPEN.
     */
    private String  getOpenUrl(String push_id){
        String url = PushConfig.NOTIFICATION_OPEN+ "push_id="+push_id
                + "&device_token="+PushUtils.getMid(this)+"&app_name="+"damajia_android";
        return url;
    }
}
